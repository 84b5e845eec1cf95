/*
 * Handles the confirm tap for leaving the matchmaker role. It clears the session's matchmaker
 * flag, closes the dialog, then sends the leave request with a callback that does nothing.
 */
package com.taltanor.xiangyue.activities;

import android.view.View;

import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.views.LoadingDialog;

class UnJoinMatchMakerClickListener implements View.OnClickListener {
    final XYUserProfileListFragment fragment;
    final LoadingDialog dialog;

    UnJoinMatchMakerClickListener(XYUserProfileListFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Cleared locally before the request, so the flag stays false even if the request later
        // fails.
        UserSession.getInstance().setMatchMaker(false);
        this.dialog.close();
        UserSession.getCurrentProfile().unJoinMatchMaker(new UnJoinMatchMakerClickCallback(this));
    }
}
