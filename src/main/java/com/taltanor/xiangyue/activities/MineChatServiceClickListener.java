/*
 * Opens the pay screen for the chat service when its cell is tapped.
 */
package com.taltanor.xiangyue.activities;

import android.content.Intent;
import android.view.View;

import com.taltanor.xiangyue.util.PendingValues;

/**
 * The chat-service cell: opens the chat-service pay page.
 */
class MineChatServiceClickListener implements View.OnClickListener {
    final XYMineFragment fragment;

    MineChatServiceClickListener(XYMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Pay type "2" is put in PendingValues before startActivity, so it is already there when
        // the pay screen opens.
        PendingValues.getInstance().put("pay_type", "2");
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), XYPayActivity.class));
    }
}
