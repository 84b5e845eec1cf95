package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.ApiResultCallback;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.util.DebugLog;

/**
 * The upload of the pay steps only logs its outcome; the user is not told.
 */
class MonitorUploadCallback implements ApiResultCallback {
    MonitorUploadCallback(XYPayActivity activity) {
    }

    @Override
    public void onGetResult(String result, XYError error) {
        DebugLog.log("monitor pay upload:" + (error == null ? "ok" : error.toString()));
    }
}
