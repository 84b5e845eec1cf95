/*
 * Lifts the nickname dialog while its text field has focus and the input method is active, and
 * lowers it again otherwise.
 */
package com.taltanor.xiangyue.activities;

import android.view.View;

class NicknameFocusListener implements View.OnFocusChangeListener {
    final NicknameClickListener parent;

    NicknameFocusListener(NicknameClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        boolean active = this.parent.activity.inputMethodManager.isActive();
        int offset = 0;
        if(active && hasFocus) {
            // 70 is the bottom margin passed to setMarginBottom; every other state resets it to 0.
            offset = 70;
        }

        this.parent.activity.alertView.setMarginBottom(offset);
    }
}
