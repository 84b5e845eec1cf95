/*
 * Stores the weight chosen in the picker into the profile and shows it with a kg suffix.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

class WeightSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
    final WeightPickerClickListener parent;

    WeightSelectListener(WeightPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        // Rebuilt from the index, not the list, so index 25 gives 65. This relies on the picker
        // list starting at 40.
        this.parent.activity.profile.weight = option1 + 40;
        this.parent.activity.weightView.setText(this.parent.activity.profile.weight + "kg");
    }
}
