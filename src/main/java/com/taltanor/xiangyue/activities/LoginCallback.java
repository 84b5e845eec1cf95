/*
 * Ends a login attempt. The progress dialog closes in every case, and the main tab screen is
 * started only when ViewUtils.handleError returns true.
 */
package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;
import android.content.Intent;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.util.ViewUtils;

class LoginCallback implements ObjectResultCallback {
    final XYLoginActivity activity;
    final ProgressDialog dialog;

    LoginCallback(XYLoginActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
        this.dialog.dismiss();
        if (ViewUtils.handleError(error)) {
            Intent intent = new Intent(this.activity, XYMainTabActivity.class);
            this.activity.startActivity(intent);
            // finish removes the login screen from the back stack, so Back from the main tabs does
            // not return to it.
            this.activity.finish();
        }
    }
}
