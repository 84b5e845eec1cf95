/*
 * Gives the profile detail screen the profile that follows the one it shows, in the order the
 * photo adapter lists them across all rows, or null when nothing follows.
 */
package com.taltanor.xiangyue.adapters;

import com.taltanor.xiangyue.activities.XYUserProfileDetailActivity;
import com.taltanor.xiangyue.client.models.XYUserProfile;

import java.util.ArrayList;
import java.util.List;

class PhotoNextProfileCallback implements
		XYUserProfileDetailActivity.NextProfileCallback {

	final ProfilePhotoAdapter.PhotoClickListener clickListener;

	PhotoNextProfileCallback(ProfilePhotoAdapter.PhotoClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onNextProfile(XYUserProfile currentProfile, XYUserProfileDetailActivity currentActivity) {
		// Flatten all rows into one list to find the profile after the current one
		List<XYUserProfile> profiles = new ArrayList<XYUserProfile>();
		int size = clickListener.adapter.getCount();

		// Separator rows are empty lists, so they add nothing to the flattened order.
		for (int i = 0; i < size; i++) {
			profiles.addAll(clickListener.adapter.getItem(i));
		}

		int index = -1;
		for (int i = 0; i < profiles.size(); ++i) {
			XYUserProfile profile = profiles.get(i);
			// Matches by user_id rather than by object identity.
			if (profile.user_id == currentProfile.user_id) {
				index = i;
				break;
			}
		}
		// Example: with 7 flattened profiles and the current one at index 6, no successor exists
		// and null is passed; an unmatched id leaves index at -1 and also gives null.
		if (index >= 0 && index < profiles.size() - 1) {
			currentActivity.setProfile(profiles.get(index + 1));
		} else {
			currentActivity.setProfile(null);
		}

	}
}
