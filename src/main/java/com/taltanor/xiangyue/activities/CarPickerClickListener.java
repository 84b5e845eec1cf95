/*
 * Opens a one-column picker of car-ownership labels when its view is clicked. It hands the same
 * list to CarSelectListener, which writes the chosen label into the activity's profile and
 * carView.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class CarPickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    CarPickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionsPopupWindow picker = new OptionsPopupWindow(this.activity);
        // A fresh list is built on each click. CarSelectListener reads it by its option1 index, so
        // reordering these entries changes what is saved.
        ArrayList<String> items = new ArrayList<String>();
        items.add("暂未购车");
        items.add("需要时购置");
        items.add("已购车（经济型）");
        items.add("已购车（中档型）");
        items.add("已购车（豪华型）");
        picker.setPicker(items);
        picker.showAtLocation(this.activity.carView, Gravity.BOTTOM, 0, 0);
        picker.setOnoptionsSelectListener(new CarSelectListener(this, items));
    }
}
