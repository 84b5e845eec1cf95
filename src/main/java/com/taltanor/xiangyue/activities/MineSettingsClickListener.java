/*
 * Starts XYUserSettingsActivity on click. The intent's context is the fragment's host activity,
 * and nothing is passed through PendingValues.
 */
package com.taltanor.xiangyue.activities;

import android.content.Intent;
import android.view.View;

class MineSettingsClickListener implements View.OnClickListener {
    final XYMineFragment fragment;

    MineSettingsClickListener(XYMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), XYUserSettingsActivity.class));
    }
}
