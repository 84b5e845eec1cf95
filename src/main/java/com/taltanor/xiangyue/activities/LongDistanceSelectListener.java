/*
 * Writes the label at option1 of LongDistancePickerClickListener's list into profile.longDistance
 * and shows it in longDistanceView. option2 and option3 are unused because that picker has a
 * single list.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class LongDistanceSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
    final LongDistancePickerClickListener owner;
    final ArrayList<String> items;

    LongDistanceSelectListener(LongDistancePickerClickListener owner, ArrayList<String> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        this.owner.activity.profile.longDistance = this.items.get(option1);
        this.owner.activity.longDistanceView.setText(this.owner.activity.profile.longDistance);
    }
}
