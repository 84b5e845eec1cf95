/*
 * Forwards a click to the fragment's startMatch, passing the clicked view along.
 */
package com.taltanor.xiangyue.activities;

import android.view.View;

class StartMatchClickListener implements View.OnClickListener {
    final XYUserProfileListFragment fragment;

    StartMatchClickListener(XYUserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.startMatch(view);
    }
}
