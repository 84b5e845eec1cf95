/*
 * Opens a one-column picker of education levels on click and passes the list to
 * EducationSelectListener, which stores the chosen label in profile.education and shows it in
 * educationView.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class EducationPickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    EducationPickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionsPopupWindow picker = new OptionsPopupWindow(this.activity);
        // EducationSelectListener reads this same list by index, so the order here defines what
        // is saved.
        ArrayList<String> items = new ArrayList<>();
        items.add("初中及以下");
        items.add("高中及中专");
        items.add("大专");
        items.add("本科");
        items.add("硕士及以上");
        picker.setPicker(items);
        // The popup is shown at the bottom of the window that educationView belongs to. A new
        // popup and list are made on every click.
        picker.showAtLocation(this.activity.educationView, Gravity.BOTTOM, 0, 0);
        picker.setOnoptionsSelectListener(new EducationSelectListener(this, items));
    }
}
