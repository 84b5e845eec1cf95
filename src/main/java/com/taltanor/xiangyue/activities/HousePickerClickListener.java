/*
 * Opens a one-column picker of housing labels on click and hands the same list to
 * HouseSelectListener. That listener reads the list by its option1 index, so the order added here
 * is what gets saved.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class HousePickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    HousePickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionsPopupWindow picker = new OptionsPopupWindow(this.activity);
        ArrayList<String> items = new ArrayList<String>();
        items.add("已购房");
        items.add("与父母同住");
        items.add("租房");
        items.add("其他");
        picker.setPicker(items);
        // The popup is shown at the bottom of the window holding houseView.
        picker.showAtLocation(this.activity.houseView, Gravity.BOTTOM, 0, 0);
        picker.setOnoptionsSelectListener(new HouseSelectListener(this, items));
    }
}
