package com.taltanor.xiangyue.activities;

import android.view.View;

/**
 * The greeted hello button does nothing.
 */
class NoopPhotoClickListener implements View.OnClickListener {
    NoopPhotoClickListener(XYUserPhotosActivity activity) {
    }

    @Override
    public void onClick(View view) {
    }
}
