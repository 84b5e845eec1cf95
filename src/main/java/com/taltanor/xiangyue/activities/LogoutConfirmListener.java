/*
 * Reacts to the logout confirmation dialog according to which button position was tapped.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.alertview.OnItemClickListener;
import com.taltanor.xiangyue.client.UserSession;

class LogoutConfirmListener implements OnItemClickListener {
    final XYUserSettingsActivity activity;

    LogoutConfirmListener(XYUserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object source, int position) {
        // Position 0 does nothing and position 1 logs the session out. Any other position falls
        // through the switch with no effect.
        switch(position) {
            case 0:
                break;
            case 1:
                UserSession.getInstance().logout();
        }

    }
}
