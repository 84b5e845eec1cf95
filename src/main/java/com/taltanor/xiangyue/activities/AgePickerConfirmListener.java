package com.taltanor.xiangyue.activities;

import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * Takes the picked age and shows it on the age button as "N岁".
 */
class AgePickerConfirmListener implements DialogInterface.OnClickListener {
    final XYRegisterActivity activity;
    final NumberPicker picker;

    AgePickerConfirmListener(XYRegisterActivity activity, NumberPicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.age = this.picker.getValue();
        this.activity.ageButton.setText(this.activity.age + "岁");
        dialog.dismiss();
    }
}
