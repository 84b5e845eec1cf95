/*
 * Hides the chat history fragment's error item. The null check makes it do nothing when that item
 * does not exist.
 */
package com.taltanor.xiangyue.activities;

import android.view.View;

class ErrorItemHideRunnable implements Runnable {
    final XYMainTabActivity.ConnectionListener owner;

    ErrorItemHideRunnable(XYMainTabActivity.ConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.activity.chatHistoryFragment.errorItem != null) {
            this.owner.activity.chatHistoryFragment.errorItem.setVisibility(View.GONE);
        }
    }
}
