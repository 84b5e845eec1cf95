/*
 * Turns the two picked options into a height range, stores it as the profile's match height and
 * shows it on its view.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

class MatchHeightSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
    final MatchHeightPickerClickListener owner;

    MatchHeightSelectListener(MatchHeightPickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        // The lower bound is 150 plus option1 and the upper adds option2 to it, e.g. options 5 and
        // 10 give "155-165厘米".
        this.owner.activity.profile.matchHeight = "" + (option1 + 150) + "-" + (option1 + 150 + option2) + "厘米";
        this.owner.activity.matchHeightView.setText(this.owner.activity.profile.matchHeight);
    }
}
