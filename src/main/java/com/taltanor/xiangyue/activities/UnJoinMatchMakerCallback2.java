package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;

class UnJoinMatchMakerCallback2 implements ObjectResultCallback {
    final UnJoinMatchMakerClickListener parent;

    UnJoinMatchMakerCallback2(UnJoinMatchMakerClickListener parent) {
        this.parent = parent;
    }

    /**
     * Does nothing on either outcome, since the local flag was already cleared beforehand.
     */
    @Override
    public void onGetResult(Object result, XYError error) {
    }
}
