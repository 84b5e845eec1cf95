package com.taltanor.xiangyue.activities;

import android.content.DialogInterface;

/**
 * Cancelling the first load closes the screen, which has nothing to show yet.
 */
class CancelFinishListener implements DialogInterface.OnCancelListener {
    final XYUserProfileDetailActivity activity;

    CancelFinishListener(XYUserProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
