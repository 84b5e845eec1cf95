package com.taltanor.xiangyue.activities;

import android.content.Intent;

/**
 * Leaves the splash for the login screen, which goes on to the main tabs itself when a session is
 * saved.
 */
class SplashRunnable implements Runnable {
    final XYSplashActivity activity;

    SplashRunnable(XYSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startActivity(new Intent(this.activity, XYLoginActivity.class));
        // Finishing keeps the splash off the back stack.
        this.activity.finish();
    }
}
