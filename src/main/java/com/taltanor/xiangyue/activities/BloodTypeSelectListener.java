/*
 * Writes the blood group chosen in the picker into the edited profile and shows it in the blood
 * type field.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class BloodTypeSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
    final BloodTypePickerClickListener parent;
    final ArrayList<String> items;

    BloodTypeSelectListener(BloodTypePickerClickListener parent, ArrayList<String> items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        // option1 indexes the list built by the picker, so index 2 stores "AB型". option2 and
        // option3 are unused because the picker has one column.
        this.parent.activity.profile.bloodType = this.items.get(option1) + "型";
        this.parent.activity.bloodTypeView.setText(this.parent.activity.profile.bloodType);
    }
}
