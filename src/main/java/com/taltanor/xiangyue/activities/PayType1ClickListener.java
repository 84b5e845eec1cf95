/*
 * Starts XYPayActivity for payment type "1", handing the type over through the shared
 * PendingValues store rather than intent extras.
 */
package com.taltanor.xiangyue.activities;

import android.content.Intent;
import android.view.View;

import com.taltanor.xiangyue.util.PendingValues;

class PayType1ClickListener implements View.OnClickListener {
    final XYUserSettingsActivity activity;

    PayType1ClickListener(XYUserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Put before startActivity, so the value is already in place when the pay screen starts.
        PendingValues.getInstance().put("pay_type", "1");
        this.activity.startActivity(new Intent(this.activity, XYPayActivity.class));
    }
}
