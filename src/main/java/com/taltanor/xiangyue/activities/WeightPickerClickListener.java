/*
 * Shows a bottom-anchored picker of whole-kilogram weights for the edit-profile screen. It
 * attaches a WeightSelectListener, which turns the chosen index back into a weight.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class WeightPickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    WeightPickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionsPopupWindow picker = new OptionsPopupWindow(this.activity);
        ArrayList items = new ArrayList();

        // Builds 61 entries, 40 through 100, so index i stands for i + 40 kg.
        for(int weight = 40; weight <= 100; ++weight) {
            items.add(weight + "");
        }

        picker.setPicker(items);
        // Index 30 preselects 70 kg.
        picker.setSelectOptions(30);
        picker.setLabels("kg");
        picker.showAtLocation(this.activity.weightView, Gravity.BOTTOM, 0, 0);
        picker.setOnoptionsSelectListener(new WeightSelectListener(this));
    }
}
