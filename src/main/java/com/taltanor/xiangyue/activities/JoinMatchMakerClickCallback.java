/*
 * Runs when the join-matchmaker request returns. Whatever the result or error, the current
 * session's chat login is redone through reloginChat.
 */
package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYError;

class JoinMatchMakerClickCallback implements ObjectResultCallback {
    final JoinMatchMakerClickListener parent;

    JoinMatchMakerClickCallback(JoinMatchMakerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
        // No error check is made, so a failed join still triggers the relogin.
        UserSession.getInstance().reloginChat();
    }
}
