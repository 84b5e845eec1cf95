/*
 * Comparator that LocalProfilesLoadCallback uses to sort each row of profiles before the rows
 * reach the adapter.
 */
package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.models.XYUserProfile;

import java.util.Comparator;

class PhotoCountComparator implements Comparator<XYUserProfile> {
    final LocalProfilesLoadCallback owner;

    PhotoCountComparator(LocalProfilesLoadCallback owner) {
        this.owner = owner;
    }

    // glib profiles come first, the rest by photo count, descending
    @Override
    public int compare(XYUserProfile profile, XYUserProfile other) {
        if (other.glib != profile.glib) {
            if (other.glib) {
                return 1;
            }
            return -1;
        }
        // Example: a profile with 5 photos against one with 2 gives 2 - 5 = -3, so the five-photo
        // profile comes first.
        return other.photos.size() - profile.photos.size();
    }
}
