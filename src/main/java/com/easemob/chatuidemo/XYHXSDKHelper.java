/*
 * Adds to the chat helper a list of activities: pushActivity puts an activity at the front unless
 * it is already listed, and popActivity removes it.
 */
package com.easemob.chatuidemo;

import android.app.Activity;

import com.easemob.applib.controller.HXSDKHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's chat helper: keeps the screens that are visible now.
 */
public class XYHXSDKHelper extends HXSDKHelper {
    private final List<Activity> visibleActivities = new ArrayList<Activity>();

    public void pushActivity(Activity activity) {
        if (!visibleActivities.contains(activity)) {
            // Index 0 keeps the most recently pushed activity first.
            visibleActivities.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        visibleActivities.remove(activity);
    }
}
