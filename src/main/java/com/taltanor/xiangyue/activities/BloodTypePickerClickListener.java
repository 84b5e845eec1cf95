/*
 * Opens a bottom-anchored options picker of four blood groups on the edit-profile screen. The same
 * list goes to a BloodTypeSelectListener, which maps the chosen index back to text.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class BloodTypePickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    BloodTypePickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionsPopupWindow picker = new OptionsPopupWindow(this.activity);
        ArrayList<String> items = new ArrayList<>();
        items.add("A");
        items.add("B");
        items.add("AB");
        items.add("O");
        picker.setPicker(items);
        // The label is only displayed; the select listener appends the same suffix itself when it
        // stores the value.
        picker.setLabels("型");
        picker.showAtLocation(this.activity.bloodTypeView, Gravity.BOTTOM, 0, 0);
        // The listener gets this exact list, so its indexes match the rows shown.
        picker.setOnoptionsSelectListener(new BloodTypeSelectListener(this, items));
    }
}
