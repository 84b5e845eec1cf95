/*
 * Shows the chat history fragment's error bar and picks its text by connectivity: networkMessage
 * when NetUtils reports a network, offlineMessage otherwise. Error codes -1023 and -1014 leave the
 * bar untouched, and so does a null errorItem.
 */
package com.taltanor.xiangyue.activities;

import android.view.View;

import com.easemob.util.NetUtils;

class ErrorShowRunnable implements Runnable {
    final int errorCode;
    final XYMainTabActivity.ConnectionListener owner;
    final String networkMessage;
    final String offlineMessage;

    ErrorShowRunnable(XYMainTabActivity.ConnectionListener owner, int errorCode, String networkMessage, String offlineMessage) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.networkMessage = networkMessage;
        this.offlineMessage = offlineMessage;
    }

    @Override
    public void run() {
        if (this.errorCode != -1023 && this.errorCode != -1014 && this.owner.activity.chatHistoryFragment.errorItem != null) {
            this.owner.activity.chatHistoryFragment.errorItem.setVisibility(View.VISIBLE);
            // Connectivity is checked when the runnable executes, not when it was created, so the
            // text matches the state at display time.
            if (NetUtils.hasNetwork(this.owner.activity)) {
                this.owner.activity.chatHistoryFragment.errorText.setText(this.networkMessage);
            } else {
                this.owner.activity.chatHistoryFragment.errorText.setText(this.offlineMessage);
            }
        }
    }
}
