/*
 * Handles a tap on the third hello button of a photo row. It wraps that row's profile in a
 * one-element list and asks HelloManager to say hello; HelloThirdResultCallback then refreshes the
 * adapter.
 */
package com.taltanor.xiangyue.adapters;

import android.view.View;

import com.taltanor.xiangyue.client.HelloManager;
import com.taltanor.xiangyue.client.models.XYUserProfile;

import java.util.ArrayList;
import java.util.List;

class HelloThirdClickListener implements View.OnClickListener {

	HelloThirdClickListener(ProfilePhotoAdapter adapter, XYUserProfile profile) {
		this.adapter = adapter;
		this.profile = profile;
	}

	final ProfilePhotoAdapter adapter;
	final XYUserProfile profile;

	@Override
	public void onClick(View v) {
		List<XYUserProfile> users = new ArrayList<XYUserProfile>();
		users.add(profile);
		// The callback keeps this listener so it can reach the adapter once the request finishes.
		HelloManager.getInstance().sayHello(adapter.getContext(), true, users,
				new HelloThirdResultCallback(this));
	}
}
