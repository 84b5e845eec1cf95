/*
 * Refreshes the hello button of the activity reached through the holder, but only when
 * ViewUtils.handleError(error) returns true. The result itself is ignored.
 */
package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.util.ViewUtils;

class ProfileRefreshCallback implements ObjectResultCallback {
    final ProfileHelloClickListener holder;

    ProfileRefreshCallback(ProfileHelloClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
        if(ViewUtils.handleError(error)) {
            this.holder.activity.updateHelloButton();
        }

    }
}
