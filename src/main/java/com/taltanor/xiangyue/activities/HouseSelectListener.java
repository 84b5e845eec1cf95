/*
 * Stores the housing label at option1 of the list built by HousePickerClickListener in
 * profile.house. It then sets houseView from that field, so the text and the saved value agree.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

class HouseSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
    final HousePickerClickListener owner;
    final ArrayList<String> items;

    HouseSelectListener(HousePickerClickListener owner, ArrayList<String> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        this.owner.activity.profile.house = this.items.get(option1);
        this.owner.activity.houseView.setText(this.owner.activity.profile.house);
    }
}
