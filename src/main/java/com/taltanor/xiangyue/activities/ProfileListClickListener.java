package com.taltanor.xiangyue.activities;

import android.view.View;

class ProfileListClickListener implements View.OnClickListener {
    final XYUserProfileListFragment fragment;

    ProfileListClickListener(XYUserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Forwards every click, with its view, to the fragment's startMatch.
        this.fragment.startMatch(view);
    }
}
