package com.taltanor.xiangyue.activities;

import android.view.View;

/**
 * The greeted hello button does nothing.
 */
class NoopProfileClickListener implements View.OnClickListener {
    final XYUserProfileDetailActivity activity;

    NoopProfileClickListener(XYUserProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
