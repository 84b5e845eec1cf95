/*
 * Redraws the photo list after a first-button hello request returns, whether it succeeded or
 * failed; the result object and error are not read.
 */
package com.taltanor.xiangyue.adapters;

import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.models.XYError;

class HelloFirstResultCallback implements ObjectResultCallback {

	HelloFirstResultCallback(HelloFirstClickListener clickListener) {
		this.listener = clickListener;
	}

	final HelloFirstClickListener listener;

	@Override
	public void onGetResult(Object object, XYError error) {
		listener.adapter.notifyDataSetChanged();
	}
}
