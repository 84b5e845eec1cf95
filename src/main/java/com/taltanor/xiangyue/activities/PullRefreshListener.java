package com.taltanor.xiangyue.activities;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final XYUserProfileListFragment fragment;

    PullRefreshListener(XYUserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A pull down always calls refresh and a pull up always calls reloadOrRefresh. Neither checks loading state
     * first.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.reloadOrRefresh();
    }
}
