/*
 * Click handler for the Me tab's coin cell. It stores pay_type "1" in PendingValues and then
 * starts XYPayActivity from the fragment's host activity.
 */
package com.taltanor.xiangyue.activities;

import android.content.Intent;
import android.view.View;

import com.taltanor.xiangyue.util.PendingValues;

/**
 * The coin cell: opens the coin pay page.
 */
class MineCoinsClickListener implements View.OnClickListener {
    final XYMineFragment fragment;

    MineCoinsClickListener(XYMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The pay type is put before startActivity, so the value is already pending when the pay
        // screen starts.
        PendingValues.getInstance().put("pay_type", "1");
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), XYPayActivity.class));
    }
}
