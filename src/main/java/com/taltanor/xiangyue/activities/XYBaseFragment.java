/*
 * Base fragment that reports its start and stop to ApplicationStateMonitor and offers typed view
 * lookups scoped to the fragment's own root view. Subclasses call these helpers after their view
 * exists, since every helper goes through getView().
 */
package com.taltanor.xiangyue.activities;

import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.blueware.agent.android.instrumentation.Instrumented;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.util.ViewUtils;

@Instrumented
public class XYBaseFragment extends Fragment implements TraceFieldInterface {

	/**
	 * Reports the fragment's start through activityStarted, so the monitor counts fragment
	 * visibility the same way it counts activity visibility.
	 */
	@Override
	public void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
	
	/**
	 * Needs the fragment's view to be created already; if the layout has no nav_title view, the
	 * title is silently not shown.
	 */
	public void setTitle(String title) {
		TextView titleView = (TextView)(getView().findViewById(R.id.nav_title));
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	/**
	 * These lookups search only inside this fragment's view, not the whole activity.
	 */
	public Button getButton(int viewId) {
		return ViewUtils.findButton(viewId, getView());
	}
	
	public TextView getTextView(int viewId) {
		return ViewUtils.findTextView(viewId, getView());
	}
	
	public ImageView getImageView(int viewId) {
		return ViewUtils.findImageView(viewId, getView());
	}
	
	public ListView getListView(int viewId) {
		return ViewUtils.findListView(viewId, getView());
	}
}
