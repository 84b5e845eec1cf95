package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;
import android.view.View;

import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.ViewUtils;

/**
 * Shows the profile loaded from the server.
 */
class ProfileLoadCallback implements ObjectResultCallback {
    final XYUserProfileDetailActivity activity;
    final ProgressDialog dialog;

    ProfileLoadCallback(XYUserProfileDetailActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
        // There is a dialog only when the screen had no profile to show before the load.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (ViewUtils.handleError(error)) {
            this.activity.profile = (XYUserProfile) result;
            this.activity.findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
            this.activity.bindProfile();
            this.activity.updateHelloButton();
        }
    }
}
