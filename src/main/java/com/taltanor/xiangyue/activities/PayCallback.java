package com.taltanor.xiangyue.activities;

import android.content.Intent;

import com.pingplusplus.android.PaymentActivity;
import com.taltanor.xiangyue.client.ApiResultCallback;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.util.ViewUtils;

/**
 * Hands the created charge to the payment SDK's screen, whose answer comes back to
 * XYPayActivity.onActivityResult with request code 1.
 */
class PayCallback implements ApiResultCallback {
    final XYPayActivity.ChargeCreator creator;
    final String channel;

    PayCallback(XYPayActivity.ChargeCreator creator, String channel) {
        this.creator = creator;
        this.channel = channel;
    }

    @Override
    public void onGetResult(String result, XYError error) {
        XYPayActivity activity = this.creator.activity;
        activity.dismissLoading();
        if (error == null) {
            // parseCharge starts the step log of this charge.
            activity.parseCharge(result);
            activity.startActivityForResult(new Intent(activity, PaymentActivity.class)
                    .putExtra(PaymentActivity.EXTRA_CHARGE, result), 1);
        } else {
            ViewUtils.toast("订单创建失败:" + error.displayString());
            activity.logStep("订单创建失败(" + this.channel + "):" + error.displayString(), error.status_code, "", true);
        }
    }
}
