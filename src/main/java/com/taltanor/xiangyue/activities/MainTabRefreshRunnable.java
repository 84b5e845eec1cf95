/*
 * Updates the unread count on the main tab screen. It also refreshes the chat history fragment,
 * but only when currentTab is 2 and that fragment exists.
 */
package com.taltanor.xiangyue.activities;

class MainTabRefreshRunnable implements Runnable {
    final XYMainTabActivity activity;

    MainTabRefreshRunnable(XYMainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateUnreadCount();
        if (this.activity.currentTab == 2 && this.activity.chatHistoryFragment != null) {
            this.activity.chatHistoryFragment.refresh();
        }
    }
}
