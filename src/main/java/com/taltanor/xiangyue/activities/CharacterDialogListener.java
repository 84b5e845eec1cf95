/*
 * Collects the checked entries of a multi-choice dialog into the profile's character text and
 * refreshes the activity.
 */
package com.taltanor.xiangyue.activities;

import android.content.DialogInterface;

import com.taltanor.xiangyue.util.Strings;

import java.util.ArrayList;

class CharacterDialogListener implements DialogInterface.OnClickListener {
    final XYEditProfileActivity activity;
    final String[] options;

    CharacterDialogListener(XYEditProfileActivity activity, String[] options)
    {
      this.activity = activity;
      this.options = options;
    }

    public void onClick(DialogInterface dialog, int which)
    {
      ArrayList selected = new ArrayList();
      // Walks every option index and tests the activity's checked list positions. Once the index
      // passes the last option, it dismisses the dialog, joins the picked labels in option order
      // and returns.
      for (int i = 0; ; i++)
      {
        if (i >= this.options.length)
        {
          dialog.dismiss();
          this.activity.profile.character = Strings.join(selected);
          this.activity.fillFields();
          return;
        }
        if (activity.listView.getCheckedItemPositions().get(i))
          selected.add(this.options[i]);
      }
    }
}
