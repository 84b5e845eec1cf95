package com.taltanor.xiangyue.activities;

import com.bigkoo.alertview.h;

/**
 * The alert closes on any button; nothing else happens.
 */
class EmptyAlertListener implements h {
    EmptyAlertListener(XYRegisterActivity activity) {
    }

    @Override
    public void a(Object source, int position) {
    }
}
