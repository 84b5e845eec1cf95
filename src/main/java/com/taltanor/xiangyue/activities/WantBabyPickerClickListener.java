/*
 * Opens a one-column picker of four answers about wanting children on click. It hands that list to
 * WantBabySelectListener, which stores the label at the chosen index.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class WantBabyPickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    WantBabyPickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionsPopupWindow picker = new OptionsPopupWindow(this.activity);
        // MatchEducationSelectListener-style mapping: the select listener indexes this same list.
        ArrayList<String> items = new ArrayList<String>();
        items.add("视情况而定");
        items.add("想要孩子");
        items.add("要不要都行");
        items.add("不要孩子");
        picker.setPicker(items);
        // The popup is shown at the bottom of the window containing wantBabyView, and both the
        // popup and the list are rebuilt on every click.
        picker.showAtLocation(this.activity.wantBabyView, Gravity.BOTTOM, 0, 0);
        picker.setOnoptionsSelectListener(new WantBabySelectListener(this, items));
    }
}
