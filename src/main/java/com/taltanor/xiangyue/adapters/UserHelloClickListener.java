/*
 * Handles a tap on a user row's hello zone. It sends a hello to that row's profile through
 * HelloManager as a one-element list, and UserHelloResultCallback redraws the list when the
 * request returns.
 */
package com.taltanor.xiangyue.adapters;

import android.view.View;

import com.taltanor.xiangyue.client.HelloManager;
import com.taltanor.xiangyue.client.models.XYUserProfile;

import java.util.ArrayList;
import java.util.List;

class UserHelloClickListener implements View.OnClickListener {

	UserHelloClickListener(UserProfileListAdapter adapter,
			XYUserProfile profile) {
		this.adapter = adapter;
		this.profile = profile;
	}

	final UserProfileListAdapter adapter;
	final XYUserProfile profile;

	@Override
	public void onClick(View v) {
		List<XYUserProfile> profiles = new ArrayList<XYUserProfile>();
		profiles.add(profile);
		HelloManager.getInstance().sayHello(adapter.getContext(), true,
				profiles, new UserHelloResultCallback(this));
	}
}
