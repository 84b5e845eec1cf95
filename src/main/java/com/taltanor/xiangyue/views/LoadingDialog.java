package com.taltanor.xiangyue.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A two-choice alert (the matchmaker offer after registration): title, message, a positive and
 * a negative action. Each action's listener gets the tapped button and closes the dialog itself
 * with close(); the dialog is also dismissed after a tap. A negative action given an empty text
 * shows "关闭", so the offer can always be declined.
 */
public class LoadingDialog {
    static final String DEFAULT_NEGATIVE_TEXT = "关闭";

    final Context context;
    String titleText;
    String messageText;
    String positiveText;
    View.OnClickListener positiveListener;
    String negativeText;
    View.OnClickListener negativeListener;
    AlertDialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setPositiveAction(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void setNegativeAction(String text, View.OnClickListener listener) {
        this.negativeText = (text == null || text.length() == 0) ? DEFAULT_NEGATIVE_TEXT : text;
        this.negativeListener = listener;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleText);
        builder.setMessage(messageText);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new ActionListener(positiveListener));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new ActionListener(negativeListener));
        }
        dialog = builder.create();
        dialog.show();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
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
            if (listener != null) {
                listener.onClick(dialog.getButton(which));
            }
        }
    }
}
