/*
 * On confirm, collects the hobby names whose positions are checked in the activity's listView. It
 * joins them with Strings.join into profile.hobbies and redraws the form through fillFields.
 */
package com.taltanor.xiangyue.activities;

import android.content.DialogInterface;

import com.taltanor.xiangyue.util.Strings;

import java.util.ArrayList;

class HobbiesConfirmListener implements DialogInterface.OnClickListener {
    final XYEditProfileActivity activity;
    final String[] items;

    HobbiesConfirmListener(XYEditProfileActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ArrayList<String> selected = new ArrayList<String>();
        for (int i = 0; i < this.items.length; ++i) {
            // Position i of listView is taken to match items[i]. A position absent from the
            // checked array reads as false and is skipped.
            if (!this.activity.listView.getCheckedItemPositions().get(i)) continue;
            selected.add(this.items[i]);
        }
        dialogInterface.dismiss();
        this.activity.profile.hobbies = Strings.join(selected);
        this.activity.fillFields();
    }
}
