package com.taltanor.xiangyue.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A two-choice alert (the matchmaker offer after registration): title, message, a positive and
 * a negative action. Each action's listener gets the tapped button; the dialog closes after a tap.
 * A negative action given an empty text shows "关闭", so the offer can always be declined.
 */
public class LoadingDialog {
    final AlertDialog.Builder builder;
    AlertDialog dialog;

    public LoadingDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setTitleText(String titleText) {
        builder.setTitle(titleText);
    }

    public void setMessageText(String messageText) {
        builder.setMessage(messageText);
    }

    public void setPositiveAction(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, new ActionListener(listener));
    }

    public void setNegativeAction(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text.length() == 0 ? "关闭" : text, new ActionListener(listener));
    }

    public void showDialog() {
        dialog = builder.show();
    }

    public void close() {
        dialog.dismiss();
    }

    /**
     * Passes a button tap on to the action's View.OnClickListener with the tapped button.
     */
    class ActionListener implements DialogInterface.OnClickListener {
        final View.OnClickListener listener;

        ActionListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            listener.onClick(dialog.getButton(which));
        }
    }
}
