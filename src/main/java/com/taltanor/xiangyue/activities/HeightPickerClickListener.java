/*
 * Opens a picker of whole-centimetre heights on click. It wires HeightSelectListener to turn the
 * chosen index back into a height.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class HeightPickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    HeightPickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionsPopupWindow picker = new OptionsPopupWindow(this.activity);
        ArrayList items = new ArrayList();

        // 51 entries, 150 to 200 inclusive. HeightSelectListener adds 150 to the index, so both
        // must start together.
        for(int height = 150; height <= 200; ++height) {
            items.add(height + "");
        }

        picker.setPicker(items);
        // Index 25 preselects 175 cm, since entry i holds 150 + i.
        picker.setSelectOptions(25);
        // The label puts "cm" beside the column, while the entries themselves are bare numbers
        // such as "150".
        picker.setLabels("cm");
        picker.showAtLocation(this.activity.heightView, Gravity.BOTTOM, 0, 0);
        picker.setOnoptionsSelectListener(new HeightSelectListener(this));
    }
}
