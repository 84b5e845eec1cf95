/*
 * Handles a choice from the match-location picker by storing the chosen location text in
 * profile.matchLocation and showing the same text in matchLocationView.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class MatchLocationSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
    final MatchLocationPickerClickListener owner;
    final ArrayList<String> locations;

    MatchLocationSelectListener(MatchLocationPickerClickListener owner, ArrayList<String> locations) {
        this.owner = owner;
        this.locations = locations;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        // option1 indexes the list passed in by MatchLocationPickerClickListener; the text itself is
        // stored.
        this.owner.activity.profile.matchLocation = this.locations.get(option1);
        // The view is set from the profile field after that field is written, so both hold the
        // same string.
        this.owner.activity.matchLocationView.setText(this.owner.activity.profile.matchLocation);
    }
}
