/*
 * Opens XYUserAccountActivity from the settings screen with an explicit intent that carries no
 * extras.
 */
package com.taltanor.xiangyue.activities;

import android.content.Intent;
import android.view.View;

class OpenAccountClickListener implements View.OnClickListener {
    final XYUserSettingsActivity activity;

    OpenAccountClickListener(XYUserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, XYUserAccountActivity.class));
    }
}
