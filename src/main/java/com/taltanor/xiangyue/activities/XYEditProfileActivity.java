/*
 * Profile editing screen that records the user's changes in a separate pending profile and shows,
 * for each field, the pending value if one is set or else the value from the session's current
 * profile. Each field view opens its own picker listener, and those listeners fill the pending
 * profile. The city picker and the character and hobby dialogs are built here from CityDirectory
 * and RawDataStore data. submit copies the intro text into the pending profile and sends the whole
 * profile in a single update call.
 */
package com.taltanor.xiangyue.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.CityDirectory;
import com.taltanor.xiangyue.util.RawDataStore;
import com.taltanor.xiangyue.util.Strings;
import com.taltanor.xiangyue.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XYEditProfileActivity extends XYBaseActivity {

	/**
	 * Editable introduction; unlike the other fields it is read back only in submit.
	 */
	EditText introEdit;
	TextView characterView;
	TextView hobbiesView;

	TextView nicknameView;
	TextView birthdayView;
	TextView locationView;
	TextView nativePlaceView;
	TextView heightView;
	TextView weightView;
	TextView bloodTypeView;
	TextView educationView;
	TextView jobView;
	TextView incomeView;
	TextView marriageView;
	TextView houseView;
	TextView carView;
	TextView longDistanceView;
	TextView wantBabyView;
	TextView matchLocationView;
	TextView matchAgeView;
	TextView matchHeightView;
	TextView matchEducationView;

	/**
	 * Pending edits: null strings and non-positive numbers mean "unchanged", and fillFields then
	 * falls back to the session profile.
	 */
	XYUserProfile profile;
	InputMethodManager inputMethodManager;

	/**
	 * Checked by onKeyDown so the back key closes this view first when it is showing.
	 */
	AlertView alertView;
	/**
	 * List of the most recently created multi-choice dialog; each new dialog overwrites it.
	 */
	ListView listView;

	/**
	 * Recomputes every display view, so it can be called again after any picker changes the
	 * pending profile.
	 */
	final void fillFields() {
		XYUserProfile currentProfile = UserSession.getCurrentProfile();
		introEdit
				.setText(profile.introduction != null ? profile.introduction
						: currentProfile.introduction);
		characterView
				.setText(valueOrDefault(profile.character != null ? profile.character
						: currentProfile.character));
		hobbiesView.setText(valueOrDefault(profile.hobbies != null ? profile.hobbies
				: currentProfile.hobbies));
		nicknameView.setText(valueOrDefault(profile.nickname != null ? profile.nickname
				: currentProfile.nickname));
		// The pending profile's birthday field is used directly, but the session profile's
		// birthday comes through getBirthday().
		Date birthday = profile.birthday != null ? profile.birthday
				: currentProfile.getBirthday();
		// Formats the chosen date as year-month-day, for example 1990-03-07; when neither profile
		// has a birthday the view falls back to the default text.
		String birthdayDisplay = birthday != null ? new SimpleDateFormat(
				"yyyy-MM-dd").format(birthday) : null;
		birthdayView.setText(valueOrDefault(birthdayDisplay));
		// Location switches on workCityCode > 0 rather than null, so a code of 0 shows the session
		// profile's location.
		locationView.setText(valueOrDefault(profile.workCityCode > 0 ? profile
				.displayLocation() : currentProfile.displayLocation()));
		nativePlaceView
				.setText(valueOrDefault(profile.nativePlace != null ? profile.nativePlace
						: currentProfile.nativePlace));
		// The unit is appended without valueOrDefault, so when both heights are 0 the view reads
		// "0cm" instead of the default text; weight behaves the same way with "kg".
		heightView
				.setText((profile.height > 0 ? profile.height
						: currentProfile.height) + "cm");
		weightView.setText((profile.weight > 0 ? profile.weight
				: currentProfile.weight) + "kg");
		bloodTypeView.setText(valueOrDefault(profile.bloodType != null ? profile.bloodType
				: currentProfile.bloodType));
		educationView
				.setText(valueOrDefault(profile.education != null ? profile.education
						: currentProfile.education));
		jobView.setText(valueOrDefault(profile.job != null ? profile.job
				: currentProfile.job));
		incomeView
				.setText(valueOrDefault(profile.income != null ? profile.income
						: currentProfile.income));
		marriageView.setText(valueOrDefault(profile.marriage != null ? profile.marriage
				: currentProfile.marriage));
		houseView
				.setText(valueOrDefault(profile.house != null ? profile.house
						: currentProfile.house));
		carView
				.setText(valueOrDefault(profile.car != null ? profile.car
						: currentProfile.car));
		longDistanceView
				.setText(valueOrDefault(profile.longDistance != null ? profile.longDistance
						: currentProfile.longDistance));
		wantBabyView
				.setText(valueOrDefault(profile.wantBaby != null ? profile.wantBaby
						: currentProfile.wantBaby));
		matchLocationView
				.setText(valueOrDefault(profile.matchLocation != null ? profile.matchLocation
						: currentProfile.matchLocation));
		matchAgeView
				.setText(valueOrDefault(profile.matchAge != null ? profile.matchAge
						: currentProfile.matchAge));
		matchHeightView
				.setText(valueOrDefault(profile.matchHeight != null ? profile.matchHeight
						: currentProfile.matchHeight));
		matchEducationView
				.setText(valueOrDefault(profile.matchEducation != null ? profile.matchEducation
						: currentProfile.matchEducation));
	}

	/**
	 * Binds every view before attaching listeners and calling fillFields, because fillFields and
	 * the listeners use these fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xyedit_profile);
		setTitle("完善信息");
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Starts empty, so the first fillFields shows only the session profile's values.
		profile = new XYUserProfile();
		introEdit = (EditText) findViewById(R.id.text_intro);
		characterView = getTextView(R.id.txt_character);
		hobbiesView = getTextView(R.id.txt_hobbies);

		nicknameView = getTextView(R.id.text_nickname);
		birthdayView = getTextView(R.id.text_birthday);
		locationView = getTextView(R.id.text_location);
		nativePlaceView = getTextView(R.id.text_native);
		heightView = getTextView(R.id.text_height);
		weightView = getTextView(R.id.text_weight);
		bloodTypeView = getTextView(R.id.text_blood);
		educationView = getTextView(R.id.text_edu);
		jobView = getTextView(R.id.text_job);
		incomeView = getTextView(R.id.text_income);
		marriageView = getTextView(R.id.text_marriage);
		houseView = getTextView(R.id.text_house);
		carView = getTextView(R.id.text_car);
		longDistanceView = getTextView(R.id.text_longdistance);
		wantBabyView = getTextView(R.id.text_child);
		matchLocationView = getTextView(R.id.text_match_location);
		matchAgeView = getTextView(R.id.text_match_age);
		matchHeightView = getTextView(R.id.text_match_height);
		matchEducationView = getTextView(R.id.text_match_edu);

		matchLocationView.setOnClickListener(new MatchLocationPickerClickListener(this));
		matchAgeView.setOnClickListener(new MatchAgeClickListener(this));
		matchHeightView.setOnClickListener(new MatchHeightPickerClickListener(this));
		matchEducationView.setOnClickListener(new MatchEducationPickerClickListener(this));
		wantBabyView.setOnClickListener(new WantBabyPickerClickListener(this));
		longDistanceView.setOnClickListener(new LongDistancePickerClickListener(this));
		carView.setOnClickListener(new CarPickerClickListener(this));
		houseView.setOnClickListener(new HousePickerClickListener(this));
		marriageView.setOnClickListener(new MarriagePickerClickListener(this));
		incomeView.setOnClickListener(new IncomePickerClickListener(this));
		educationView.setOnClickListener(new EducationPickerClickListener(this));
		jobView.setOnClickListener(new JobPickerClickListener(this));
		bloodTypeView.setOnClickListener(new BloodTypePickerClickListener(this));
		heightView.setOnClickListener(new HeightPickerClickListener(this));
		weightView.setOnClickListener(new WeightPickerClickListener(this));
		locationView.setOnClickListener(new WorkCityPickerClickListener(this));
		nativePlaceView.setOnClickListener(new NativeCityPickerClickListener(this));
		nicknameView.setOnClickListener(new NicknameClickListener(this));
		birthdayView.setOnClickListener(new BirthdayClickListener(this));
		fillFields();
	}

	/**
	 * Returns value, or the placeholder text when value is null, through Strings.firstNonNull; an
	 * empty string is kept as it is.
	 */
	public String valueOrDefault(String value) {
		return Strings.firstNonNull(value, "未填写");
	}

	/**
	 * Hook for picker results; the base onPick does nothing, so callers override it to act on the
	 * chosen index.
	 */
	class PickerCallback {
		
		public void onPick(int index) {
		}

	}

	void showCityPicker(final PickerCallback callback) {
		// Three-level province / city / area picker; long names are shortened to four characters
		ArrayList<String> optionsItems = new ArrayList<>();
		// Index-aligned with optionsItems: options2Items.get(i) holds the cities of province i,
		// and options3Items.get(i).get(j) holds the areas of city j in that province.
		ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
		ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
		com.bigkoo.pickerview.OptionsPopupWindow pvOptions = new com.bigkoo.pickerview.OptionsPopupWindow(
				this);

		// The unshortened array is also passed to CitySelectListener, which can resolve the
		// selected indexes against full names rather than the shortened display text.
		JSONArray array = CityDirectory.getInstance().getCityArray();

		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject provinceObject = array.getJSONObject(i);
				optionsItems.add(provinceObject.getString("name"));

				ArrayList<String> cities = new ArrayList<String>();
				ArrayList<ArrayList<String>> areas = new ArrayList<ArrayList<String>>();

				// A province without "cities" still adds empty lists below, which keeps the three
				// lists aligned by index.
				if (provinceObject.has("cities")) {
					JSONArray citiesArray = provinceObject
							.getJSONArray("cities");

					for (int j = 0; j < citiesArray.length(); j++) {
						JSONObject cityObject = citiesArray.getJSONObject(j);
						String cityName = cityObject.getString("name");
						// For example, a six-character name becomes its first four characters
						// followed by ".".
						if (cityName.length() > 4)
							cityName = cityName.substring(0, 4) + ".";
						cities.add(cityName);

						ArrayList<String> areaName = new ArrayList<String>();
						if (cityObject.has("areas")) {
							JSONArray areaArray = cityObject
									.getJSONArray("areas");
							for (int k = 0; k < areaArray.length(); k++) {
								String area = areaArray.getJSONObject(k)
										.getString("name");
								if (area.length() > 4)
									area = area.substring(0, 4) + ".";
								areaName.add(area);
							}
						}
						// Added even when the city has no "areas", so area lists stay aligned with
						// cities.
						areas.add(areaName);
					}
				}
				options2Items.add(cities);
				options3Items.add(areas);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		pvOptions.setPicker(optionsItems, options2Items, options3Items, true);

		// Opens with the first province, city and area selected, not the current value.
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setOnoptionsSelectListener(new CitySelectListener(this, array, callback));
		// Anchored to locationView even when it is opened for the native place; the view only
		// supplies the window to show in.
		pvOptions.showAtLocation(locationView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Lists the character options for the current user's sex value and pre-checks those already
	 * chosen. The pending selection wins when it is non-empty, and otherwise the session profile's
	 * selection is used.
	 */
	public void addCharacter(View view) {
		JSONArray characters = RawDataStore.getInstance().getJsonArray(
				UserSession.getCurrentProfile().sexValue, "character");
		String[] items = new String[characters.length()];
		boolean[] selected = new boolean[characters.length()];

		ArrayList<String> currentSelected;
		if (profile.getCharacters().size() > 0) {
			currentSelected = profile.getCharacters();
		} else {
			currentSelected = UserSession.getCurrentProfile().getCharacters();
		}
		for (int i = 0; i < characters.length(); i++) {
			try {
				items[i] = characters.getJSONObject(i).getString("name");
				// Matching is done by exact name, so options renamed in the data are no longer
				// pre-checked.
				selected[i] = currentSelected.contains(items[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("个性特征")
				.setMultiChoiceItems(items, selected,
						new MultiChoiceClickListener(this))
				.setPositiveButton("确定", new CharacterDialogListener(this, items))
				.setNegativeButton("取消", null).create();
		// Taken after create() and before show(), so the field holds this dialog's list.
		listView = dialog.getListView();
		dialog.show();
	}

	/**
	 * Same flow as addCharacter, but for the "interset" data key and the hobbies lists.
	 */
	public void addHobbie(View view) {
		JSONArray hobbies = RawDataStore.getInstance().getJsonArray(
				UserSession.getCurrentProfile().sexValue, "interset");
		String[] items = new String[hobbies.length()];
		boolean[] selected = new boolean[hobbies.length()];

		ArrayList<String> currentSelected;
		if (profile.getHobbies().size() > 0) {
			currentSelected = profile.getHobbies();
		} else {
			currentSelected = UserSession.getCurrentProfile().getHobbies();
		}
		for (int i = 0; i < hobbies.length(); i++) {
			try {
				items[i] = hobbies.getJSONObject(i).getString("name");
				selected[i] = currentSelected.contains(items[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("兴趣爱好")
				.setMultiChoiceItems(items, selected,
						new HobbiesChoiceListener(this))
				.setPositiveButton("确定", new HobbiesConfirmListener(this, items))
				.setNegativeButton("取消", null).create();
		listView = dialog.getListView();
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is diverted, and only when alertView exists
		// and is showing. In that case it is dismissed and the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& alertView != null && alertView.isShowing()) {
			alertView.dismiss();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only the intro is read here; the picker listeners have already put the other edits into
	 * profile.
	 */
	public void submit(View view) {
		profile.introduction = introEdit.getText().toString();
		// The progress dialog is passed to the update callback together with this activity.
		ProgressDialog progressDialog = ViewUtils.showProgressDialog(this, "正在更新", false);
		profile.updateProfile(null, new ProfileUpdateCallback(this, progressDialog));
	}

}
