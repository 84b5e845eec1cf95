/*
 * Builds a two-column height picker for the partner's range. The first column holds 150 to 200,
 * and for each lower bound the second column runs from that bound up to 200.
 * MatchHeightSelectListener adds the 150 offset back to turn the two indexes into the saved range.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

/**
 * Opens a two-column picker for the partner's height range in centimetres.
 */
class MatchHeightPickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    MatchHeightPickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionsPopupWindow picker = new OptionsPopupWindow(this.activity);
        ArrayList<String> minHeights = new ArrayList<String>();
        ArrayList<ArrayList<String>> maxHeights = new ArrayList<ArrayList<String>>();
        // the upper bound starts at the chosen lower bound
        for (int i = 150; i <= 200; ++i) {
            minHeights.add("" + i);
            ArrayList<String> upperBounds = new ArrayList<String>();
            // For lower bound 190 the second column is 190 to 200, 11 entries, so the upper bound
            // is never below the lower one.
            for (int j = i; j <= 200; ++j) {
                upperBounds.add("" + j);
            }
            maxHeights.add(upperBounds);
        }
        picker.setPicker(minHeights, maxHeights, true);
        picker.showAtLocation(this.activity.matchHeightView, Gravity.BOTTOM, 0, 0);
        picker.setOnoptionsSelectListener(new MatchHeightSelectListener(this));
    }
}
