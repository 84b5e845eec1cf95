/*
 * Receives a page of matched profiles for XYLocalProfilesFragment and fills its adapter with rows.
 * The profiles are cut into rows of three, each row is sorted by PhotoCountComparator, and the
 * rows are appended. The adapter is cleared first only while cityFilter is null, and this callback
 * sets cityFilter to "0" whenever ViewUtils.handleError returns true. In every case the loading
 * flag is cleared, the pull-to-refresh indicator is stopped and any loading dialog is dismissed.
 */
package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LocalProfilesLoadCallback implements XYUserProfile.MatchedProfilesCallback {
    final XYLocalProfilesFragment fragment;

    LocalProfilesLoadCallback(XYLocalProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetResult(List<XYUserProfile> list, String result, XYError error) {
        this.fragment.loading = false;
        if (ViewUtils.handleError(error)) {
            if (list != null) {
                if (this.fragment.cityFilter == null) {
                    this.fragment.adapter.clear();
                }
                // profiles go in rows of three, each row preceded by an empty one
                ArrayList<List<XYUserProfile>> rows = new ArrayList<List<XYUserProfile>>();
                ArrayList<XYUserProfile> row = new ArrayList<XYUserProfile>();
                for (XYUserProfile profile : list) {
                    row.add(profile);
                    if (row.size() != 3) continue;
                    // Example: six profiles give four rows: an empty row, the first three, another
                    // empty row, then the last three.
                    rows.add(new ArrayList());
                    rows.add(row);
                    row = new ArrayList();
                }
                if (row.size() == 3) {
                    rows.add(new ArrayList());
                    rows.add(row);
                }
                for (List<XYUserProfile> sortedRow : rows) {
                    // Sorting the empty spacer rows has no effect.
                    Collections.sort(sortedRow, new PhotoCountComparator(this));
                }
                this.fragment.adapter.addAll(rows);
                this.fragment.adapter.notifyDataSetChanged();
            }
            this.fragment.cityFilter = "0";
        }
        this.fragment.profileList.onRefreshComplete();
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
            // Nulling the field stops a later callback from dismissing the same dialog again.
            this.fragment.loadingDialog = null;
        }
    }
}
