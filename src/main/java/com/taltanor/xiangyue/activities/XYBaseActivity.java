/*
 * Subclasses the chat library's BaseActivity, so subclasses inherit the lifecycle reporting and
 * the typed view finders.
 */
package com.taltanor.xiangyue.activities;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.blueware.agent.android.instrumentation.Instrumented;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.taltanor.xiangyue.util.ViewUtils;

/**
 * Base for the app's screens. It reports start and stop to ApplicationStateMonitor, as
 * XYBaseFragment does, and looks up views under the window's decor view.
 */
@Instrumented
public class XYBaseActivity extends BaseActivity implements TraceFieldInterface {

    @Override
    protected void onStart() {
        super.onStart();
        // The start is reported after super.onStart, so the monitor hears of the activity only
        // once it has started.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches each activityStarted from onStart with one activityStopped.
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    public Button getButton(int viewId) {
        // The decor view spans the whole window, not just the content layout. Whatever ViewUtils
        // returns for an id it cannot find is passed on unchanged.
        return ViewUtils.findButton(viewId, getWindow().getDecorView());
    }

    public TextView getTextView(int viewId) {
        return ViewUtils.findTextView(viewId, getWindow().getDecorView());
    }

    public ImageView getImageView(int viewId) {
        return ViewUtils.findImageView(viewId, getWindow().getDecorView());
    }
}
