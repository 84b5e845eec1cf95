/*
 * First-run questionnaire that asks up to five questions, each drawn at random from the remaining
 * types, and pairs each with the avatar of a user from a list that registration left in
 * PendingValues. Each call to loadNextQuestion either sets up one question and removes its type
 * from the list, or, once nothing is left, saves the collected answers, opens the main tab screen
 * and closes itself. The chosen answers are stored in the answer fields, and loadNextQuestion
 * reads them when it saves.
 */
package com.taltanor.xiangyue.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.IpUtils;
import com.taltanor.xiangyue.util.PendingValues;
import com.taltanor.xiangyue.util.RawDataStore;
import com.taltanor.xiangyue.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XYFirstQuestionsActivity extends XYBaseActivity {
	private ListView questionList;
	private RoundedImageView avatarImage;
	private TextView questionText;
	private OptionAdapter adapter;
	/**
	 * Options for the current question type, which the item click listener can read.
	 */
	JSONArray options;
	String currentType;
	/**
	 * Position in randomUsers for the avatar and age shown; it starts at 0 and is not advanced
	 * here.
	 */
	int index;
	private ArrayList<String> remainingTypes;
	private ArrayList<XYUserProfile> randomUsers;

	/**
	 * Answers stay null until chosen; any that are never answered are sent as null in the final
	 * update.
	 */
	String characterAnswer;
	String jobAnswer;
	String hobbiesAnswer;
	String marriageAnswer;
	String educationAnswer;


	/**
	 * Ends the flow when there are no users, when all five types are used, or when index runs past
	 * the user list, whichever comes first. For example, with 3 users the flow ends once index
	 * reaches 3, even if types remain.
	 */
	final void loadNextQuestion() {
		if (randomUsers == null || remainingTypes.size() <= 0
				|| index >= randomUsers.size()) {
			// Finish process
			XYUserProfile profile = new XYUserProfile();
			profile.marriage = marriageAnswer;
			profile.hobbies = hobbiesAnswer;
			profile.character = characterAnswer;
			profile.education = educationAnswer;
			profile.job = jobAnswer;
			profile.updateProfile(null, new FirstQuestionsCallback(this));
			startActivity(new Intent(this, XYMainTabActivity.class));
			finish();
		} else {
			XYUserProfile userProfile = randomUsers.get(index);
			ViewUtils.loadAvatar(this, userProfile, avatarImage, true);
			Random random = new Random();
			// Picks a type uniformly among those left; it is removed further down, so no type is
			// asked twice.
			int nextQuestionIndex = random.nextInt(remainingTypes.size());
			currentType = remainingTypes.get(nextQuestionIndex);
			options = RawDataStore.getInstance().getJsonArray(
					UserSession.getCurrentProfile().sexValue, currentType);
			String question = "";
			// The province comes from the current user and falls back to the shown user's
			// province; with neither, a generic greeting is used.
			if (currentType.equals("character")) {
				String province = UserSession.getCurrentProfile().displayProvince();
				if (province == null) {
					province = userProfile.displayProvince();
				}
				question = province != null ? "我是" + province
						+ "人，能说说你是个什么性格的人" : "Hi, 能说说你是个什么性格的人";
			} else if (currentType.equals("xueli")) {
				question = "Hi，我今年" + userProfile.age + "岁，我能知道你是";
			} else if (currentType.equals("interset")) {
				question = "我今年" + userProfile.age + "岁，你平时有什么兴趣爱好呀?";
			} else if (currentType.equals("work")) {
				// The "work" question names a random job from the same options the user picks
				// from.
				try {
					String job = options.getJSONObject(
							random.nextInt(options.length())).getString(
							"name");
					question = "嗯，我是" + job
				            + ", 你是做什么的呀";
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (currentType.equals("hunyin")) {
				question = "我" + userProfile.age + "岁，未婚, 你结婚了么?";
			}
			List<JSONObject> optionList = new ArrayList<>();
			for (int i = 0; i < options.length(); i++) {
				try {
					optionList.add(options.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			adapter = new OptionAdapter(this, 1, optionList);
			questionList.setAdapter(adapter);
			questionText.setText(question);
			remainingTypes.remove(nextQuestionIndex);
			questionList.setOnItemClickListener(new FirstQuestionItemClickListener(this));
		}
		// Runs after both branches, including the one that has just finished the activity.
		IpUtils.loadCityCodeOrFetch(this, false, new PlaceIdListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xyfirst_questions);
		questionList = (ListView) findViewById(R.id.list);
		avatarImage = (RoundedImageView) findViewById(R.id.img_avatar);
		questionText = (TextView) findViewById(R.id.text_question);
		setTitle("回答问题");
		remainingTypes = new ArrayList<>();
		remainingTypes.add("character");
		remainingTypes.add("xueli");
		remainingTypes.add("interset");
		remainingTypes.add("work");
		remainingTypes.add("hunyin");
		// The stored list is cast unchecked to a list of profiles; null leads straight to the
		// finish branch.
		randomUsers = (ArrayList) PendingValues.getInstance().take(
				"register_rand_users");
		index = 0;
		loadNextQuestion();
	}

	/**
	 * Shows each option's "name"; optString gives an empty label when the key is missing.
	 */
	private class OptionAdapter extends ArrayAdapter<JSONObject> {

		private LayoutInflater inflater;

		public OptionAdapter(Context context, int resource,
				List<JSONObject> objects) {
			// The resource id passed in is unused, because getView inflates row_question_item
			// itself.
			super(context, resource, objects);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row only when no recycled row is given.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_question_item,
						parent, false);
			}
			TextView label = (TextView) convertView.findViewById(R.id.text);
			label.setText(getItem(position).optString("name"));

			return convertView;
		}
	}

}
