/*
 * Handles the reply to unJoinMatchMaker. The progress dialog always closes, and the session's
 * matchmaker flag is set to joined only when ViewUtils.handleError returns true.
 */
package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.util.ViewUtils;

class UnJoinMatchMakerCallback implements ObjectResultCallback {
    final JoinMatchMakerToggleListener owner;
    final ProgressDialog dialog;
    final boolean joined;

    UnJoinMatchMakerCallback(JoinMatchMakerToggleListener owner, ProgressDialog dialog, boolean joined) {
        this.owner = owner;
        this.dialog = dialog;
        this.joined = joined;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
        this.dialog.dismiss();
        if (ViewUtils.handleError(error)) {
            // JoinMatchMakerToggleListener passes its checked state, which is false on this path,
            // so a success records that the user has left.
            UserSession.getInstance().setMatchMaker(this.joined);
        }
    }
}
