package com.taltanor.xiangyue.util;

import android.app.ProgressDialog;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;

/**
 * The end of a photo upload started by PhotoPickerUtils.uploadPickedPhoto: closes the upload
 * dialog, toasts an error, then hands the result and error on to the screen's callback either
 * way (the new profile is in UserSession after a success).
 */
class PhotoUploadCallback implements ObjectResultCallback {
    final ProgressDialog dialog;
    final ObjectResultCallback callback;

    PhotoUploadCallback(ProgressDialog dialog, ObjectResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
        this.dialog.dismiss();
        ViewUtils.handleError(error);
        this.callback.onGetResult(result, error);
    }
}
