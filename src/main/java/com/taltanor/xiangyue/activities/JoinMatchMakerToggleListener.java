/*
 * Turns a switch change into a join or leave request on the current profile. It shows an
 * indeterminate "加载中" dialog, which the chosen callback dismisses when the reply arrives.
 */
package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;
import android.widget.CompoundButton;

import com.taltanor.xiangyue.client.UserSession;

class JoinMatchMakerToggleListener implements CompoundButton.OnCheckedChangeListener {
    final XYMatchMakerSettingActivity activity;

    JoinMatchMakerToggleListener(XYMatchMakerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        ProgressDialog progressDialog = ProgressDialog.show(this.activity, null, "加载中", true);
        // checked picks the request. It is also passed to the callback, which writes it to
        // UserSession only on success.
        if (checked) {
            UserSession.getCurrentProfile().joinMatchMaker(new JoinMatchMakerCallback(this, progressDialog, checked));
        } else {
            UserSession.getCurrentProfile().unJoinMatchMaker(new UnJoinMatchMakerCallback(this, progressDialog, checked));
        }
    }
}
