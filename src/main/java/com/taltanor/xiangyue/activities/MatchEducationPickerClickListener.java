/*
 * Shows a bottom popup listing partner education levels and passes the same list to
 * MatchEducationSelectListener. That listener saves the chosen label text as the profile value.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

/**
 * Opens a single-column picker for the partner's education.
 */
class MatchEducationPickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    MatchEducationPickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionsPopupWindow picker = new OptionsPopupWindow(this.activity);
        // Order matters: MatchEducationSelectListener maps the chosen index back into this same list.
        ArrayList<String> items = new ArrayList<String>();
        // Index 0 is the no-preference choice, and the remaining entries go from lowest to highest
        // level.
        items.add("不限");
        items.add("初中及以下");
        items.add("高中及中专");
        items.add("大专");
        items.add("本科");
        items.add("硕士及以上");
        picker.setPicker(items);
        picker.showAtLocation(this.activity.matchEducationView, Gravity.BOTTOM, 0, 0);
        picker.setOnoptionsSelectListener(new MatchEducationSelectListener(this, items));
    }
}
