/*
 * Opens a year-month-day picker when the birthday view is clicked. It preselects the birthday of
 * the profile being edited, or else the session profile's birthday, and hands the confirmed date
 * to BirthdayPickedListener, which updates the activity.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.TimePopupWindow;
import com.taltanor.xiangyue.client.UserSession;

import java.util.Calendar;
import java.util.Date;

class BirthdayClickListener implements View.OnClickListener
{
    final XYEditProfileActivity activity;

    BirthdayClickListener(XYEditProfileActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      TimePopupWindow timeWindow = new TimePopupWindow(activity, TimePopupWindow.Type.YEAR_MONTH_DAY);
      timeWindow.setOnTimeSelectListener(new BirthdayPickedListener(this));
      Date initialDate;
      // The unsaved edit wins over the stored value, so reopening the picker shows the last
      // choice.
      if (activity.profile.birthday != null)
        initialDate = activity.profile.birthday;
      else
        initialDate = UserSession.getCurrentProfile().getBirthday();
      int year = Calendar.getInstance().get(Calendar.YEAR);
      // Selectable birth years: from 70 to 17 years ago
      timeWindow.setRange(year - 70, year - 17);
      timeWindow.showAtLocation(activity.birthdayView, Gravity.BOTTOM, 0, 0, initialDate);
    }
}
