package com.taltanor.xiangyue.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Called at the list's last item to fetch more profiles.
 */
class LocalProfilesLoadMoreListener implements PullToRefreshBase.a_2 {
    final XYLocalProfilesFragment fragment;

    LocalProfilesLoadMoreListener(XYLocalProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // Nothing happens when profileList.i() is true.
        if (!this.fragment.profileList.i()) {
            this.fragment.reload();
            // The mode is set before setRefreshing(true).
            this.fragment.profileList.a = PullToRefreshBase.Mode.PULL_FROM_END;
            this.fragment.profileList.setRefreshing(true);
        }
    }
}
