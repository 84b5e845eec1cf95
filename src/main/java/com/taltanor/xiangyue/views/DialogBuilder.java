package com.taltanor.xiangyue.views;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The builder of the app's plain dialogs (the age picker of XYRegisterActivity).
 */
public class DialogBuilder extends AlertDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }
}
