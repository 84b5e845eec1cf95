/*
 * Copies the label at option1 of WantBabyPickerClickListener's list into profile.wantBaby. It then
 * sets wantBabyView from that field, so the shown text equals what was saved.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class WantBabySelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
    final WantBabyPickerClickListener owner;
    final ArrayList<String> items;

    WantBabySelectListener(WantBabyPickerClickListener owner, ArrayList<String> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        this.owner.activity.profile.wantBaby = this.items.get(option1);
        this.owner.activity.wantBabyView.setText(this.owner.activity.profile.wantBaby);
    }
}
