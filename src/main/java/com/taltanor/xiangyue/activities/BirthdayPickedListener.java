/*
 * Stores a picked birthday on the edited profile, works out the age in whole years from it and
 * redraws the activity's fields.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.TimePopupWindow;

import java.util.Date;

class BirthdayPickedListener implements TimePopupWindow.OnTimeSelectListener {
    final BirthdayClickListener clickListener;

    BirthdayPickedListener(BirthdayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onTimeSelect(Date birthday)
    {
        clickListener.activity.profile.birthday = birthday;
        Date today = new Date();
        // Date.getYear counts years since 1900 on both sides, so this is the calendar-year gap.
        // For example, a gap of 34 drops to 33 below when this year's month and day have not been
        // reached.
        clickListener.activity.profile.age = (today.getYear() - birthday.getYear());
        // one year less until this year's birthday has come
        if (today.getMonth() < birthday.getMonth() || (today.getMonth() == birthday.getMonth() && today.getDate() < birthday.getDate())) {
            clickListener.activity.profile.age--;
        }
        clickListener.activity.fillFields();
    }
}
