package com.taltanor.xiangyue.activities;

/**
 * Runs a second after the pay screen pauses and records that it went to the background. The step
 * is kept with the others and not uploaded on its own.
 */
class BackgroundCheckRunnable implements Runnable {
    final XYPayActivity activity;

    BackgroundCheckRunnable(XYPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.logStep("支付页面进入后台", 0, "", false);
    }
}
