package com.taltanor.xiangyue.activities;

import android.view.View;

import com.bigkoo.pickerview.a_2;

import java.util.ArrayList;

/**
 * Opens a single-column picker for marital status.
 */
class MarriagePickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    MarriagePickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        a_2 picker = new a_2(this.activity);
        // MarriageSelectListener indexes this same list, so the order decides the stored text.
        ArrayList<String> items = new ArrayList<String>();
        items.add("未婚");
        items.add("离异");
        items.add("丧偶");
        picker.a(items);
        // 80 is the value of Gravity.BOTTOM.
        picker.showAtLocation(this.activity.marriageView, 80, 0, 0);
        picker.a(new MarriageSelectListener(this, items));
    }
}
