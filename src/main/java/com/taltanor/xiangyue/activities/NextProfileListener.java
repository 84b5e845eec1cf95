/*
 * Tells a detail screen which profile follows the given one in the list fragment's adapter, so the
 * detail view can page forward.
 */
package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.models.XYUserProfile;

class NextProfileListener implements XYUserProfileDetailActivity.NextProfileCallback {
    final ProfileItemClickListener parent;

    NextProfileListener(ProfileItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onNextProfile(XYUserProfile profile, XYUserProfileDetailActivity activity) {
        // Found by a linear scan comparing user_id; stays -1 when no item matches.
        int index = -1;

        int position;
        for(position = 0; position < this.parent.fragment.adapter.getCount(); ++position) {
            if(this.parent.fragment.adapter.getItem(position).user_id == profile.user_id) {
                index = position;
                break;
            }
        }

        // With 5 items and a match at index 4, the last item, there is no next item and the else
        // branch runs.
        if(index >= 0 && index < this.parent.fragment.adapter.getCount() - 1) {
            position = index + 1;
            XYUserProfile next = this.parent.fragment.adapter.getItem(position);
            activity.setProfile(next);
        } else {
            // null is passed both when the profile is missing and when it is the last item.
            activity.setProfile(null);
        }

    }
}
