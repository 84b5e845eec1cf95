/*
 * Copies the label at option1 from the list built by EducationPickerClickListener into
 * profile.education. It then sets educationView from that field, so the shown text and the saved
 * value match.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class EducationSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
    final EducationPickerClickListener parent;
    final ArrayList<String> items;

    EducationSelectListener(EducationPickerClickListener parent, ArrayList<String> items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        this.parent.activity.profile.education = this.items.get(option1);
        this.parent.activity.educationView.setText(this.parent.activity.profile.education);
    }
}
