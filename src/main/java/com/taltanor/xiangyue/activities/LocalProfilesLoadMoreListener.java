/*
 * Starts loading more profiles when the last list item comes into view. It calls reload and puts
 * the list into its refreshing state at the end.
 */
package com.taltanor.xiangyue.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LocalProfilesLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final XYLocalProfilesFragment fragment;

    LocalProfilesLoadMoreListener(XYLocalProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        // Nothing happens while a refresh is under way.
        if (!this.fragment.profileList.isRefreshing()) {
            this.fragment.reload();
            this.fragment.profileList.mCurrentMode = PullToRefreshBase.Mode.PULL_FROM_END;
            // This makes isRefreshing true, which blocks further loads until onRefreshComplete
            // runs, as LocalProfilesLoadCallback does.
            this.fragment.profileList.setRefreshing(true);
        }
    }
}
