/*
 * Opens a one-column picker of three marital-status labels on click. It hands the list to
 * MarriageSelectListener, which saves the label at the chosen index.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class MarriagePickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    MarriagePickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionsPopupWindow picker = new OptionsPopupWindow(this.activity);
        ArrayList<String> items = new ArrayList<String>();
        items.add("未婚");
        items.add("离异");
        items.add("丧偶");
        picker.setPicker(items);
        // The popup is shown at the bottom of the window containing marriageView.
        picker.showAtLocation(this.activity.marriageView, Gravity.BOTTOM, 0, 0);
        picker.setOnoptionsSelectListener(new MarriageSelectListener(this, items));
    }
}
