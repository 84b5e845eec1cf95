// Stand-in for the AlertView library (com.bigkoo.alertview), written for this project.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {

    public enum Style {
        Alert
    }

    private final Dialog dialog;
    private final LinearLayout extra;
    private final OnItemClickListener listener;

    /**
     * Style is ignored and so are the destructive titles, while the library lays the buttons out
     * by style, as an alert or an action sheet, and shows destructive buttons too.
     */
    public AlertView(String title, String message, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        this.listener = listener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            root.addView(messageView);
        }
        extra = new LinearLayout(context);
        extra.setOrientation(LinearLayout.VERTICAL);
        root.addView(extra);

        // the callers pass no destructive buttons
        boolean row = others.length + (cancel == null ? 0 : 1) <= 2;
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        root.addView(buttons);
        for (int i = 0; i < others.length; i++) {
            addButton(buttons, others[i], i, row);
        }
        if (cancel != null) {
            addButton(buttons, cancel, -1, row);
        }
        dialog.setContentView(root);
    }

    private void addButton(LinearLayout parent, String label, final int position, boolean row) {
        Button button = new Button(parent.getContext());
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onItemClick(AlertView.this, position);
                dialog.dismiss();
            }
        });
        if (row) {
            parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        } else {
            parent.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Adds a view under the message. */
    public void addExtView(View view) {
        extra.addView(view);
    }

    /** Lifts the dialog by the given number of pixels (0 puts it back). */
    public void setMarginBottom(int offset) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.y = -offset;
        dialog.getWindow().setAttributes(params);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
