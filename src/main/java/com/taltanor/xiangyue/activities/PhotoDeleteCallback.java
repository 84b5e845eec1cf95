package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.util.ViewUtils;

/**
 * Handles the delete result.
 */
class PhotoDeleteCallback implements ObjectResultCallback {
    final PhotoDeleteClickListener parent;

    PhotoDeleteCallback(PhotoDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
        if (ViewUtils.handleError(error)) {
            // deletePhoto has put the server's profile into the session, which loadPhotos reads
            // for the user's own photos; it closes the screen when none is left.
            this.parent.activity.loadPhotos();
        }
    }
}
