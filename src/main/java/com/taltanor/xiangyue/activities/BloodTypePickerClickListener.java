package com.taltanor.xiangyue.activities;

import android.view.View;

import com.bigkoo.pickerview.a_2;

import java.util.ArrayList;

class BloodTypePickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    BloodTypePickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        a_2 picker = new a_2(this.activity);
        // BloodTypeSelectListener appends 型 to the chosen letter, so "AB" is stored as "AB型".
        ArrayList<String> items = new ArrayList<>();
        items.add("A");
        items.add("B");
        items.add("AB");
        items.add("O");
        picker.a(items);
        picker.a("型");
        // Gravity 80 is Gravity.BOTTOM.
        picker.showAtLocation(this.activity.bloodTypeView, 80, 0, 0);
        picker.a(new BloodTypeSelectListener(this, items));
    }
}
