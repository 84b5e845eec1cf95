package com.taltanor.xiangyue.activities;

import android.content.Intent;
import android.view.View;

import com.taltanor.xiangyue.util.PendingValues;

/**
 * Replying to a message needs the chat service, so this opens its pay page (pay_type "2").
 */
class PayProfileClickListener implements View.OnClickListener {
    final XYUserProfileDetailActivity activity;

    PayProfileClickListener(XYUserProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PendingValues.getInstance().put("pay_type", "2");
        this.activity.startActivity(new Intent(this.activity, XYPayActivity.class));
    }
}
