/*
 * Ends a photo request started from a profile detail screen. The progress dialog passed in is
 * closed, and a success toast appears only when ViewUtils.handleError(error) returns true.
 */
package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.util.ViewUtils;

class AskPhotosCallback implements ObjectResultCallback {
    final PhotoItemClickListener parent;
    final ProgressDialog dialog;

    AskPhotosCallback(PhotoItemClickListener parent, ProgressDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
        // Dismissed before the error check, so the dialog closes on every outcome.
        this.dialog.dismiss();
        if(ViewUtils.handleError(error)) {
            ViewUtils.toast("成功索要照片！");
        }

    }
}
