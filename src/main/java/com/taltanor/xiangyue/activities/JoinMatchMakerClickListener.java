/*
 * Handles the confirm tap for joining as matchmaker. It closes the prompt dialog, marks the
 * session as matchmaker locally, then sends the join request with a callback that relogs chat.
 */
package com.taltanor.xiangyue.activities;

import android.view.View;

import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.views.LoadingDialog;

class JoinMatchMakerClickListener implements View.OnClickListener {
    final XYUserProfileListFragment fragment;
    final LoadingDialog dialog;

    JoinMatchMakerClickListener(XYUserProfileListFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.close();
        // The flag is set before the request, so the session already reports matchmaker while the
        // request is pending.
        UserSession.getInstance().setMatchMaker(true);
        UserSession.getCurrentProfile().joinMatchMaker(new JoinMatchMakerClickCallback(this));
    }
}
