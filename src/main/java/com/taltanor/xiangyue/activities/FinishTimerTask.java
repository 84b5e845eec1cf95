package com.taltanor.xiangyue.activities;

import java.util.TimerTask;

/**
 * Closes the pay screen once the success toast has been shown.
 */
class FinishTimerTask extends TimerTask {
    final XYPayActivity activity;

    FinishTimerTask(XYPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
