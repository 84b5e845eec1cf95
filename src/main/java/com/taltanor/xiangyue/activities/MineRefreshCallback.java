package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;

class MineRefreshCallback implements ObjectResultCallback {
    final XYMineFragment fragment;

    MineRefreshCallback(XYMineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * PhotoUploadCallback has already reported any error; the tab redraws from the session profile,
     * which a successful upload has replaced.
     */
    @Override
    public void onGetResult(Object result, XYError error) {
        this.fragment.refreshProfile();
    }
}
