/*
 * Converts the picker index into centimetres (option1 0 gives 150, 50 gives 200), stores it in
 * profile.height and shows it with a "cm" suffix.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

class HeightSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
    final HeightPickerClickListener parent;

    HeightSelectListener(HeightPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        this.parent.activity.profile.height = option1 + 150;
        this.parent.activity.heightView.setText(this.parent.activity.profile.height + "cm");
    }
}
