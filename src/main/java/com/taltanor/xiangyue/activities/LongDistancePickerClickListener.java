/*
 * Opens a one-column picker of three long-distance answers on click. It passes the same list to
 * LongDistanceSelectListener, which saves the label at the chosen index.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class LongDistancePickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    LongDistancePickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionsPopupWindow picker = new OptionsPopupWindow(this.activity);
        ArrayList<String> items = new ArrayList<String>();
        items.add("视情况而定");
        items.add("能接受");
        items.add("不能接受");
        picker.setPicker(items);
        // The popup is shown at the bottom of the window containing longDistanceView, and a new
        // popup is built on each click.
        picker.showAtLocation(this.activity.longDistanceView, Gravity.BOTTOM, 0, 0);
        picker.setOnoptionsSelectListener(new LongDistanceSelectListener(this, items));
    }
}
