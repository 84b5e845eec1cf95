// Part of the pickerview stand-in (com.bigkoo.pickerview), written for this project: the popup that both pickers share.
package com.bigkoo.pickerview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

final class PickerWindows {

    /** Fills the window with a 确定 bar above the picker columns' row. */
    static void setUp(PopupWindow window, LinearLayout columns, View.OnClickListener onConfirm) {
        LinearLayout root = new LinearLayout(columns.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button confirm = new Button(columns.getContext());
        confirm.setText("确定");
        confirm.setOnClickListener(onConfirm);
        LinearLayout bar = new LinearLayout(columns.getContext());
        bar.setGravity(Gravity.END);
        bar.addView(confirm);
        root.addView(bar);
        columns.setGravity(Gravity.CENTER);
        root.addView(columns);

        window.setContentView(root);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }
}
