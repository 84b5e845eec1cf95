/*
 * Ends registration. It closes the dialog, and on success it leaves the random users and the
 * new-user marks in PendingValues, then replaces the register screen with
 * XYFirstQuestionsActivity.
 */
package com.taltanor.xiangyue.activities;

import android.content.Intent;

import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.client.models.XYUser;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.PendingValues;
import com.taltanor.xiangyue.util.ViewUtils;

import java.util.List;

/**
 * Handles the registration result.
 */
class RegisterResultCallback implements XYUser.UserRegisterCallback {
    final RegisterAgeCallback parent;

    RegisterResultCallback(RegisterAgeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onGetResult(List<XYUserProfile> randUsers, boolean ignoreMM, XYError error) {
        // The dialog is dismissed before the error check, so it closes on failure too. It is used
        // without a null check, so RegisterAgeCallback must be given a dialog.
        this.parent.dialog.dismiss();
        if (ViewUtils.handleError(error)) {
            // XYFirstQuestionsActivity reads the random users; XYUserProfileListFragment reads the
            // two marks to decide on the matchmaker alert.
            PendingValues.getInstance().put("register_rand_users", randUsers);
            PendingValues.getInstance().put("new_register", "1");
            // ignoreMatchMaker is only put when the server sets ignoreMM, and no key is written
            // otherwise.
            if (ignoreMM) {
                PendingValues.getInstance().put("ignoreMatchMaker", "1");
            }
            XYRegisterActivity activity = this.parent.activity;
            activity.startActivity(new Intent(activity, XYFirstQuestionsActivity.class));
            // Finishing after the start takes the register screen off the back stack.
            activity.finish();
        }
    }
}
