package com.taltanor.xiangyue.activities;

import android.view.View;

import com.bigkoo.pickerview.a_2;

import java.util.ArrayList;

class WeightPickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    WeightPickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        a_2 picker = new a_2(this.activity);
        ArrayList items = new ArrayList();

        // 61 entries, 40 to 100 inclusive. WeightSelectListener adds 40 to the index, so both
        // ranges must start together.
        for(int weight = 40; weight <= 100; ++weight) {
            items.add(weight + "");
        }

        picker.a(items);
        picker.a(30);
        picker.a("kg");
        picker.showAtLocation(this.activity.weightView, 80, 0, 0);
        picker.a(new WeightSelectListener(this));
    }
}
