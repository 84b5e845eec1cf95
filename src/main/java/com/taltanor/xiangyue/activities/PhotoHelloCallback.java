package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;

class PhotoHelloCallback implements ObjectResultCallback {
    final PhotoHelloClickListener parent;

    PhotoHelloCallback(PhotoHelloClickListener parent) {
        this.parent = parent;
    }

    /**
     * Redraws on success and on error alike, so the button always reflects HelloManager's current
     * state; HelloManager itself toasts the outcome.
     */
    @Override
    public void onGetResult(Object result, XYError error) {
        this.parent.activity.setupBottomButton();
    }
}
