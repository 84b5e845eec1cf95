/*
 * Result callback bound to XYFirstQuestionsActivity whose onGetResult ignores both the result and
 * the error.
 */
package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;

class FirstQuestionsCallback implements ObjectResultCallback {
    final XYFirstQuestionsActivity activity;

    FirstQuestionsCallback(XYFirstQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
    }
}
