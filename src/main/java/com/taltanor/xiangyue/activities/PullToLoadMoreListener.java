package com.taltanor.xiangyue.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullToLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final XYUserProfileListFragment fragment;

    PullToLoadMoreListener(XYUserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        // Skipped while a refresh is under way. Otherwise a reload starts and end mode is set before
        // refreshing.
        if(!this.fragment.listView.isRefreshing()) {
            this.fragment.reloadOrRefresh();
            this.fragment.listView.mCurrentMode = PullToRefreshBase.Mode.PULL_FROM_END;
            this.fragment.listView.setRefreshing(true);
        }
    }
}
