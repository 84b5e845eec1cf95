/*
 * Builds a nickname dialog from the alertext_form layout and wires its text field to confirm and
 * focus listeners. The dialog is stored on the activity so those listeners can reach it.
 */
package com.taltanor.xiangyue.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bigkoo.alertview.AlertView;
import com.taltanor.xiangyue.R;

class NicknameClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    NicknameClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ViewGroup form = (ViewGroup)LayoutInflater.from(this.activity).inflate(R.layout.alertext_form, null);
        EditText input = (EditText)form.findViewById(R.id.etName);
        // Stored on the activity before focus is requested, because the focus listener reads
        // activity.alertView.
        this.activity.alertView = new AlertView("完善资料", "填写昵称", "取消", null, new String[]{"完成"}, this.activity, AlertView.Style.Alert, new NicknameConfirmListener(this, input));
        // Attached before requestFocus, so the first focus gain also adjusts the dialog margin.
        input.setOnFocusChangeListener(new NicknameFocusListener(this));
        input.requestFocus();
        this.activity.alertView.addExtView(form);
        this.activity.alertView.show();
    }
}
