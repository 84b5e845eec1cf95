package com.taltanor.xiangyue.activities;

import android.view.View;

/**
 * The greeted hello button does nothing.
 */
class NoopProfileClickListener implements View.OnClickListener {
    NoopProfileClickListener(XYUserProfileDetailActivity activity) {
    }

    @Override
    public void onClick(View view) {
    }
}
