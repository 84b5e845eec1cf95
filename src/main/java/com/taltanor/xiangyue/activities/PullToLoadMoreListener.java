package com.taltanor.xiangyue.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullToLoadMoreListener implements PullToRefreshBase.a_2 {
    final XYUserProfileListFragment fragment;

    PullToLoadMoreListener(XYUserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // Skipped when listView.i() is true. Otherwise a reload starts and end mode is set before
        // refreshing.
        if(!this.fragment.listView.i()) {
            this.fragment.reloadOrRefresh();
            this.fragment.listView.a = PullToRefreshBase.Mode.PULL_FROM_END;
            this.fragment.listView.setRefreshing(true);
        }
    }
}
