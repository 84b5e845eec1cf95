/*
 * Opens the detail screen for a tapped list row. The profile and a NextProfileListener are passed
 * through PendingValues, so the detail screen can page to the following row.
 */
package com.taltanor.xiangyue.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taltanor.xiangyue.util.PendingValues;

class ProfileItemClickListener implements AdapterView.OnItemClickListener {
    final XYUserProfileListFragment fragment;

    ProfileItemClickListener(XYUserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is one ahead of the adapter index, so row 1 maps to item 0.
        PendingValues.getInstance().put("profile_detail", this.fragment.adapter.getItem(position - 1));
        NextProfileListener nextListener = new NextProfileListener(this);
        PendingValues.getInstance().put("nextCallback", nextListener);
        this.fragment.getActivity().startActivity(new Intent(this.fragment.getActivity(), XYUserProfileDetailActivity.class));
    }
}
