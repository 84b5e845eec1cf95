/*
 * Maps the two pull gestures of the profile list to the fragment: pulling down from the top calls
 * refresh, and pulling up from the end calls reload.
 */
package com.taltanor.xiangyue.activities;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LocalProfilesRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final XYLocalProfilesFragment fragment;

    LocalProfilesRefreshListener(XYLocalProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.reload();
    }
}
