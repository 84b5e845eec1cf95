/*
 * Starts XYPayActivity for payment type "2", handing the type over through the shared
 * PendingValues store rather than intent extras.
 */
package com.taltanor.xiangyue.activities;

import android.content.Intent;
import android.view.View;

import com.taltanor.xiangyue.util.PendingValues;

class PayType2ClickListener implements View.OnClickListener {
    final XYUserSettingsActivity activity;

    PayType2ClickListener(XYUserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Put before startActivity, so the value is already in place when the pay screen starts.
        PendingValues.getInstance().put("pay_type", "2");
        this.activity.startActivity(new Intent(this.activity, XYPayActivity.class));
    }
}
