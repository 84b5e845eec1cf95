/*
 * Shows a two-level picker for the preferred partner age range and routes the confirmed choice to
 * MatchAgePickedListener.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class MatchAgeClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    MatchAgeClickListener(XYEditProfileActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      OptionsPopupWindow optionsWindow = new OptionsPopupWindow(activity);
      ArrayList minAges = new ArrayList();
      ArrayList maxAgesPerMin = new ArrayList();
      // For each minimum age 18..70, the maximum age ranges from that minimum up to 70
      for (int i = 18; i <= 70; i++)
      {
        minAges.add(i+"");
        ArrayList maxAges = new ArrayList();
        // Each inner list starts at the outer age, so the second column's index is an offset from
        // the minimum. For minimum 20, index 0 means 20 and index 50 means 70, so the maximum can
        // never fall below the minimum.
        for (int j = i; j <= 70; j++)
          maxAges.add(j+"");
        maxAgesPerMin.add(maxAges);
      }
      optionsWindow.setPicker(minAges, maxAgesPerMin, true);
      optionsWindow.showAtLocation(activity.matchAgeView, Gravity.BOTTOM, 0, 0);
      optionsWindow.setOnoptionsSelectListener(new MatchAgePickedListener(this));
    }
}
