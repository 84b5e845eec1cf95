package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.util.ViewUtils;

/**
 * Redraws the Me tab once the session profile has been fetched again.
 */
class MineProfileFetchCallback implements ObjectResultCallback {
    final XYMineFragment fragment;
    final ProgressDialog dialog;

    MineProfileFetchCallback(XYMineFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
        // The dialog is shown only after a payment, so it may be null.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (ViewUtils.handleError(error)) {
            this.fragment.refreshProfile();
        }
    }
}
