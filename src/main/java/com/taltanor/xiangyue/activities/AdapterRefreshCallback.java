/*
 * Redraws the fragment's list once an asynchronous call finishes. The result and any error are
 * both ignored, so the adapter simply re-reads the data it already holds.
 */
package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;

class AdapterRefreshCallback implements ObjectResultCallback {
    final XYUserProfileListFragment fragment;

    AdapterRefreshCallback(XYUserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetResult(Object result, XYError error) {
        this.fragment.adapter.notifyDataSetChanged();
    }
}
