package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.TimePopupWindow;

import java.util.Date;

class BirthdayPickedListener implements TimePopupWindow.a_2 {
    final BirthdayClickListener clickListener;

    BirthdayPickedListener(BirthdayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void a(Date birthday)
    {
        clickListener.activity.profile.birthday = birthday;
        clickListener.activity.profile.age = (new Date().getYear() - clickListener.activity.profile.birthday.getYear());
        clickListener.activity.fillFields();
    }
}
