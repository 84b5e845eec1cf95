package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

/**
 * Opens a single-column picker of monthly income ranges.
 */
class IncomePickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    IncomePickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionsPopupWindow picker = new OptionsPopupWindow(this.activity);
        // IncomeSelectListener stores the label at the chosen index, so reordering changes saved
        // values.
        ArrayList<String> items = new ArrayList<String>();
        items.add("2000元以下");
        items.add("2000-5000元");
        items.add("5000-10000元");
        items.add("10000-20000元");
        items.add("20000元以上");
        picker.setPicker(items);
        picker.showAtLocation(this.activity.incomeView, Gravity.BOTTOM, 0, 0);
        picker.setOnoptionsSelectListener(new IncomeSelectListener(this, items));
    }
}
