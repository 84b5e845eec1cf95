/*
 * Listener for item toggles in a multi-choice dialog of the profile edit activity; a toggle
 * changes no activity state, whatever the item index or checked flag.
 */
package com.taltanor.xiangyue.activities;

import android.content.DialogInterface;

class MultiChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {

    final XYEditProfileActivity activity;

    MultiChoiceClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    }
}
