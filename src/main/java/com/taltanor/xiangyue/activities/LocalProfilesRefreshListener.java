package com.taltanor.xiangyue.activities;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh callbacks for the local profile list: one refreshes, the other reloads.
 */
class LocalProfilesRefreshListener implements PullToRefreshBase.d<ListView> {
    final XYLocalProfilesFragment fragment;

    LocalProfilesRefreshListener(XYLocalProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        this.fragment.refresh();
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        this.fragment.reload();
    }
}
