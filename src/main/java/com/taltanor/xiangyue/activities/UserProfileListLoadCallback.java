/*
 * Applies one page of matched profiles to the list fragment. It clears the loading flag, updates
 * the adapter after a successful load and stores the paging cursor. It always ends the
 * pull-to-refresh spinner and the loading dialog.
 */
package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.ViewUtils;

import java.util.List;

class UserProfileListLoadCallback implements XYUserProfile.MatchedProfilesCallback {
    final XYUserProfileListFragment fragment;

    UserProfileListLoadCallback(XYUserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetResult(List<XYUserProfile> profiles, String nextId, XYError error) {
        this.fragment.loading = false;
        this.fragment.showMatchMakerAlert();
        if(ViewUtils.handleError(error)) {
            if(profiles != null) {
                // A null lastId marks a first page, so old rows are replaced; later pages are
                // appended.
                if(this.fragment.lastId == null) {
                    this.fragment.adapter.clear();
                }

                this.fragment.adapter.addAll(profiles);
                this.fragment.adapter.notifyDataSetChanged();
            }

            // A null nextId becomes "", which is not null, so the next page appends rather than
            // clears.
            this.fragment.lastId = nextId == null?"":nextId;
            this.fragment.updateEmptyView();
        }

        this.fragment.listView.onRefreshComplete();
        // Set to null after dismissal, so a later result does not dismiss the same dialog again.
        if(this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
            this.fragment.loadingDialog = null;
        }

    }
}
