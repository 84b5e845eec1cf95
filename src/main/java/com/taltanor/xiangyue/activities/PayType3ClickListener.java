/*
 * Starts XYPayActivity for payment type "3", handing the type over through the shared
 * PendingValues store rather than intent extras.
 */
package com.taltanor.xiangyue.activities;

import android.content.Intent;
import android.view.View;

import com.taltanor.xiangyue.util.PendingValues;

class PayType3ClickListener implements View.OnClickListener {
    final XYUserSettingsActivity activity;

    PayType3ClickListener(XYUserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Put before startActivity, so the value is already in place when the pay screen starts.
        PendingValues.getInstance().put("pay_type", "3");
        this.activity.startActivity(new Intent(this.activity, XYPayActivity.class));
    }
}
