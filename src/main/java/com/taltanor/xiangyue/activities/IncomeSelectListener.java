/*
 * Stores the income bracket chosen in an options picker into the edited profile and mirrors it in
 * the income field.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class IncomeSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
    final IncomePickerClickListener parent;
    final ArrayList<String> items;

    IncomeSelectListener(IncomePickerClickListener parent, ArrayList<String> items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        // option1 indexes the list handed over by the creating listener, so both must share one
        // list. The text is stored as-is, with no suffix.
        this.parent.activity.profile.income = this.items.get(option1);
        this.parent.activity.incomeView.setText(this.parent.activity.profile.income);
    }
}
