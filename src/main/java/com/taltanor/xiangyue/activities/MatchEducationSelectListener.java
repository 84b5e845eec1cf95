/*
 * Stores the education the user picked as the profile's match education and shows it on the match
 * education view.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class MatchEducationSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
    final MatchEducationPickerClickListener owner;
    final ArrayList<String> items;

    MatchEducationSelectListener(MatchEducationPickerClickListener owner, ArrayList<String> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        // option1 indexes items, so the saved value is the label at that position; only the first
        // option is read.
        this.owner.activity.profile.matchEducation = this.items.get(option1);
        this.owner.activity.matchEducationView.setText(this.owner.activity.profile.matchEducation);
    }
}
