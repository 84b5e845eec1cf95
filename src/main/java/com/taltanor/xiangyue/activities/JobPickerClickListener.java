/*
 * Shows a bottom-anchored single-column picker of seven occupation labels for the edit-profile
 * screen. It attaches a JobSelectListener, which copies the chosen label into the profile.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class JobPickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    JobPickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionsPopupWindow picker = new OptionsPopupWindow(this.activity);
        ArrayList<String> items = new ArrayList<>();
        // This order defines the indexes the select listener reads, so reordering changes which
        // label each position stores.
        items.add("在校学生");
        items.add("军人");
        items.add("私营业主");
        items.add("企业职工");
        items.add("农业劳动者");
        items.add("政府机关/事业单位工作者");
        items.add("自由职业者");
        picker.setPicker(items);
        picker.showAtLocation(this.activity.jobView, Gravity.BOTTOM, 0, 0);
        // The listener gets this same list, which keeps each index and its label in step.
        picker.setOnoptionsSelectListener(new JobSelectListener(this, items));
    }
}
