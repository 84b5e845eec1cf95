/*
 * Copies the occupation picked in the job picker into the edited profile and the job field.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class JobSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
    final JobPickerClickListener parent;
    final ArrayList<String> items;

    JobSelectListener(JobPickerClickListener parent, ArrayList<String> items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        // Only the first column is read, so index 3 stores "企业职工". The text view then shows
        // exactly the stored value.
        this.parent.activity.profile.job = this.items.get(option1);
        this.parent.activity.jobView.setText(this.parent.activity.profile.job);
    }
}
