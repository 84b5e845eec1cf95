/*
 * Finishes a profile save. The progress dialog closes in every case. When ViewUtils.handleError
 * returns true, a success toast is shown, the edit screen is finished and HelloManager is
 * refreshed.
 */
package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;

import com.taltanor.xiangyue.client.HelloManager;
import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.util.ViewUtils;

class ProfileUpdateCallback implements ObjectResultCallback {
    final ProgressDialog dialog;
    final XYEditProfileActivity activity;

    ProfileUpdateCallback(XYEditProfileActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
        this.dialog.dismiss();
        if (ViewUtils.handleError(error)) {
            ViewUtils.toast("更新成功");
            // On failure this is skipped, so the edit screen and its entries stay open.
            this.activity.finish();
            HelloManager.getInstance().refresh();
        }
    }
}
