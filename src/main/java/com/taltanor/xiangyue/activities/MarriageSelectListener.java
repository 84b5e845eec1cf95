/*
 * Saves the label at option1 of MarriagePickerClickListener's list into profile.marriage. It then
 * shows that field in marriageView, so the text equals the stored value.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class MarriageSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
    final MarriagePickerClickListener owner;
    final ArrayList<String> items;

    MarriageSelectListener(MarriagePickerClickListener owner, ArrayList<String> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        this.owner.activity.profile.marriage = this.items.get(option1);
        this.owner.activity.marriageView.setText(this.owner.activity.profile.marriage);
    }
}
