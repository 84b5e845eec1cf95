package com.taltanor.xiangyue.activities;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.d<ListView> {
    final XYUserProfileListFragment fragment;

    PullRefreshListener(XYUserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * a always calls refresh and b always calls reloadOrRefresh. Neither checks loading state
     * first.
     */
    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        this.fragment.refresh();
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        this.fragment.reloadOrRefresh();
    }
}
