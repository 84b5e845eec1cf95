/*
 * Tests the edit-profile screen for a freshly logged-in woman. The helper pick drives the popup's
 * number pickers and returns the row's text. The helper choose ticks items in a multiple-choice
 * dialog. The editsAndSubmits test fills every field, saves, and compares the server's stored
 * profile, including the derived age and the city codes. The remaining tests check the labels the
 * pickers produce, the age rule for a birthday not yet reached, and how CitySelectListener turns
 * picker indexes into province, city or area ids.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanor.xiangyue.AppTestBase;
import com.taltanor.xiangyue.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 14 (edit profile and submit) and the rules of the edit screen's pickers. */
public class EditProfileTest extends AppTestBase {
    JsonObject user;
    /**
     * Recreated by open before every test, so each test starts from an unedited screen.
     */
    XYEditProfileActivity a;

    @Before
    public void open() {
        user = makeUser("f", 25, CITY, "小红", false);
        login(user);
        a = start(XYEditProfileActivity.class);
    }

    /** Clicks the row, sets the popup picker's columns to the values and confirms; returns the row's text. */
    String pick(int row, int... values) {
        // The click opens a popup window rather than a dialog, so the picker is found through the
        // latest popup.
        a.findViewById(row).performClick();
        View root = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        List<NumberPicker> columns = new ArrayList<>();
        // Columns are gathered depth-first in layout order, so values[i] goes to the i-th picker.
        // Columns beyond values.length keep their current value.
        pickers(root, columns);
        for (int i = 0; i < values.length; i++) {
            columns.get(i).setValue(values[i]);
        }
        findText(root, "确定").performClick();
        return ((TextView) a.findViewById(row)).getText().toString();
    }

    /**
     * NumberPicker is itself a ViewGroup, so testing it first stops the walk from descending into
     * its internal children.
     */
    static void pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    void choose(int row, int... items) {
        // The button is looked up in the row's parent, because it sits beside the row view rather
        // than inside it.
        findText((View) a.findViewById(row).getParent(), "选择").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i : items) {
            // Each item click toggles that choice. Items 1 and 3 end up as two entries joined by a
            // comma in the row's text.
            dialog.getListView().performItemClick(null, i, i);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row text is updated by posted work, which has to run before the caller asserts on
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editsAndSubmits() {
        a.findViewById(R.id.text_nickname).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        ((EditText) alert.findViewById(R.id.etName)).setText("小芳");
        findText(alert.getWindow().getDecorView(), "完成").performClick();
        assertEquals("小芳", ((TextView) a.findViewById(R.id.text_nickname)).getText().toString());
        choose(R.id.txt_character, 1, 3);
        assertEquals("善良,开朗", a.characterView.getText().toString());
        choose(R.id.txt_hobbies, 2);
        assertEquals("旅游", a.hobbiesView.getText().toString());
        // Birthday columns take the actual year, month and day, not indexes.
        assertEquals("1990-01-01", pick(R.id.text_birthday, 1990, 1, 1));
        // Location columns take list indexes. Province 9 with city 0 yields this text, and later
        // the stored workCityCode 320100.
        assertEquals("江苏省南京市", pick(R.id.text_location, 9, 0));
        assertEquals("浙江省杭州市", pick(R.id.text_native, 10, 0));
        // The height column is not in centimetres: value 30 shows 180cm.
        assertEquals("180cm", pick(R.id.text_height, 30));
        a.introEdit.setText("你好");
        findText(a.getWindow().getDecorView(), "保存").performClick();
        // Saving is asynchronous and ends by finishing the activity, so the server checks wait for
        // that.
        waitFor(a::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        JsonObject p = server.profileOfUser(userId(user));
        assertEquals("小芳", p.get("nickname").getAsString());
        assertEquals("善良,开朗", p.get("character").getAsString());
        assertEquals("旅游", p.get("hobbies").getAsString());
        assertEquals("1990-01-01", p.get("birthday").getAsString());
        // With a 1 January birthday, the birthday has already come on any day of the current year,
        // so the age is exactly the current year minus 1990.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, p.get("age").getAsInt());
        assertEquals(320100, p.get("workCityCode").getAsInt());
        assertEquals(330100, p.get("nativeCityCode").getAsInt());
        assertEquals("浙江省杭州市", p.get("nativePlace").getAsString());
        assertEquals(180, p.get("height").getAsInt());
        assertEquals("你好", p.get("introduction").getAsString());
    }

    @Test
    public void pickerValues() {
        // The same index pair (10, 5) gives 28-33 here and 160-165 for height, so each picker maps
        // indexes onto its own scale.
        assertEquals("28-33岁之间", pick(R.id.text_match_age, 10, 5));
        assertEquals("160-165厘米", pick(R.id.text_match_height, 10, 5));
        assertEquals("5000-10000元", pick(R.id.text_income, 2));
        assertEquals("AB型", pick(R.id.text_blood, 2));
        assertEquals("60kg", pick(R.id.text_weight, 20));
        // The weight reaches the in-memory profile as a plain number as soon as it is picked,
        // without saving.
        assertEquals(60, a.profile.weight);
        // a birthday later in the year than today: a year less than the years between
        Calendar today = Calendar.getInstance();
        pick(R.id.text_birthday, today.get(Calendar.YEAR) - 30, 12, 31);
        // The birthday is 31 December, 30 years ago. Only when today is the year's last day has it
        // already come, giving 30; on any other day the age is 29.
        assertEquals(today.get(Calendar.DAY_OF_YEAR) == today.getActualMaximum(Calendar.DAY_OF_YEAR) ? 30 : 29, a.profile.age);
    }

    @Test
    public void cityCodes() throws Exception {
        // Three shapes of data: a province with no cities, a city with no areas, and a city with
        // two areas.
        JSONArray provinces = new JSONArray("[{id:110000},{id:330000,cities:[{id:330100},"
                + "{id:330200,areas:[{id:330201},{id:330203}]}]}]");
        final int[] code = new int[1];
        CitySelectListener listener = new CitySelectListener(a, provinces, a.new PickerCallback() {
            @Override
            public void onPick(int index) {
                code[0] = index;
            }
        });
        // A province without cities yields its own id, even with city and area indexes that point
        // past anything present.
        listener.onOptionsSelect(0, 3, 3);
        assertEquals(110000, code[0]);
        // A city without areas yields the city id, and the area index 5 is ignored.
        listener.onOptionsSelect(1, 0, 5);
        assertEquals(330100, code[0]);
        // A city with areas yields the area id at the given area index.
        listener.onOptionsSelect(1, 1, 1);
        assertEquals(330203, code[0]);
    }
}
