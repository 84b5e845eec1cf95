package com.taltanor.xiangyue.activities;

import com.bigkoo.alertview.OnItemClickListener;

/**
 * The alert closes on any button; nothing else happens.
 */
class EmptyAlertListener implements OnItemClickListener {
    EmptyAlertListener(XYRegisterActivity activity) {
    }

    @Override
    public void onItemClick(Object source, int position) {
    }
}
