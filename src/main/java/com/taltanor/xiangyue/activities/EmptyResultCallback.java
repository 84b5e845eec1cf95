/*
 * A result callback that does nothing. The result and error of the call are both dropped, and the
 * held activity is never read here.
 */
package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;

class EmptyResultCallback implements ObjectResultCallback {
    final XYUserProfileDetailActivity activity;

    EmptyResultCallback(XYUserProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
    }
}
