package com.taltanor.xiangyue.activities;

import android.content.DialogInterface;

/**
 * Closes the age dialog and keeps the age as it was.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener(XYRegisterActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
