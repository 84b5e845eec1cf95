package com.taltanor.xiangyue.activities;

import android.content.Intent;
import android.view.View;

import com.taltanor.xiangyue.util.PendingValues;

/**
 * Replying to a message needs the chat service, so this opens its pay page.
 */
class PayProfileClickListener implements View.OnClickListener {
    final XYUserProfileDetailActivity activity;

    PayProfileClickListener(XYUserProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // pay_type must be in PendingValues before the pay screen starts; "2" is the chat service.
        PendingValues.getInstance().put("pay_type", "2");
        this.activity.startActivity(new Intent(this.activity, XYPayActivity.class));
    }
}
