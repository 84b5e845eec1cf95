/*
 * Clears the static XYMainTabActivity.exitPending flag whenever any message reaches this handler,
 * whatever its contents.
 */
package com.taltanor.xiangyue.activities;

import android.os.Handler;
import android.os.Message;

final class ResetFlagHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        XYMainTabActivity.exitPending = false;
    }
}
