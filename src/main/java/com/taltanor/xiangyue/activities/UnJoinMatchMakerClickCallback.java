/*
 * Completion callback for leaving the matchmaker role. It ignores both result and error, so
 * nothing is rolled back after a failed request.
 */
package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;

class UnJoinMatchMakerClickCallback implements ObjectResultCallback {
    final UnJoinMatchMakerClickListener parent;

    UnJoinMatchMakerClickCallback(UnJoinMatchMakerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
    }
}
