/*
 * Hands the shown profile to ChatActivity through PendingValues under chat_profile, then starts
 * that screen.
 */
package com.taltanor.xiangyue.activities;

import android.content.Intent;
import android.view.View;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.taltanor.xiangyue.util.PendingValues;

/**
 * Opens the chat with the profile on show.
 */
class StartChatClickListener implements View.OnClickListener {
    final XYUserProfileDetailActivity activity;

    StartChatClickListener(XYUserProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The profile is put before the start so it is waiting when the chat screen opens. Each
        // click overwrites the same key.
        PendingValues.getInstance().put("chat_profile", this.activity.profile);
        this.activity.startActivity(new Intent(this.activity, ChatActivity.class));
    }
}
