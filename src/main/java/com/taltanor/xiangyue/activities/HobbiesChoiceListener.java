/*
 * Does nothing when a hobby is ticked or unticked. HobbiesConfirmListener reads the checked
 * positions from the activity's listView only on confirm.
 */
package com.taltanor.xiangyue.activities;

import android.content.DialogInterface;

class HobbiesChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final XYEditProfileActivity activity;

    HobbiesChoiceListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
    }
}
