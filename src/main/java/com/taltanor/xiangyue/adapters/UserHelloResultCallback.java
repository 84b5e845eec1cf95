/*
 * Redraws the user list after a hello request returns, success or error alike, so the row shows
 * the state HelloManager now reports.
 */
package com.taltanor.xiangyue.adapters;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;

class UserHelloResultCallback implements ObjectResultCallback {

	UserHelloResultCallback(UserHelloClickListener userHelloClickListener) {
		this.listener = userHelloClickListener;
	}

	final UserHelloClickListener listener;

	@Override
	public void onGetResult(Object object, XYError error) {
		listener.adapter.notifyDataSetChanged();
	}
}
