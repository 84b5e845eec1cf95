/*
 * Finishes a start-match request. The fragment's loading dialog is dismissed if present, and a
 * success toast shows only when ViewUtils.handleError(error) returns true.
 */
package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.util.ViewUtils;

class StartMatchCallback implements ObjectResultCallback {
    final XYUserProfileListFragment fragment;

    StartMatchCallback(XYUserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
        // The field may be null, so it is checked first; unlike in the list load callback, it is
        // not cleared here.
        if(this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
        }

        if(ViewUtils.handleError(error)) {
            ViewUtils.toast("求约刚刚发布成功，等待被打招呼吧");
        }

    }
}
