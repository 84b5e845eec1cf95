/*
 * Applies the nickname typed into the dialog when its button is tapped, and hides the keyboard
 * either way.
 */
package com.taltanor.xiangyue.activities;

import android.widget.EditText;

import com.bigkoo.alertview.OnItemClickListener;

class NicknameConfirmListener implements OnItemClickListener {
    final NicknameClickListener parent;
    final EditText input;

    NicknameConfirmListener(NicknameClickListener parent, EditText input) {
        this.parent = parent;
        this.input = input;
    }

    @Override
    public void onItemClick(Object source, int position) {
        // Both a non-empty entry and position 0 are required. Empty text leaves the nickname
        // unchanged.
        if(this.input.getText().toString().length() > 0 && position == 0) {
            this.parent.activity.profile.nickname = this.input.getText().toString();
            this.parent.activity.fillFields();
        }

        // Runs whatever the position or text.
        this.parent.activity.inputMethodManager.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
    }
}
