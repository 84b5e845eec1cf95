package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.a_2;

import java.util.ArrayList;

class JobSelectListener implements a_2.a_3 {
    final JobPickerClickListener parent;
    final ArrayList items;

    JobSelectListener(JobPickerClickListener parent, ArrayList items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void a(int option1, int option2, int option3) {
        // Stores the chosen label text, not its index. option2 and option3 are unused.
        this.parent.activity.profile.job = (String)this.items.get(option1);
        this.parent.activity.jobView.setText(this.parent.activity.profile.job);
    }
}
