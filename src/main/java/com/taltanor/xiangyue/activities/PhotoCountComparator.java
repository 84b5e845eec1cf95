package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.client.models.XYUserProfile;

import java.util.Comparator;

/**
 * Orders the profiles within one row.
 */
class PhotoCountComparator implements Comparator {
    final LocalProfilesLoadCallback owner;

    PhotoCountComparator(LocalProfilesLoadCallback owner) {
        this.owner = owner;
    }

    // glib profiles come first, the rest by photo count, descending
    public int compareProfiles(XYUserProfile profile, XYUserProfile other) {
        if (other.glib != profile.glib) {
            if (other.glib) {
                return 1;
            }
            return -1;
        }
        return other.photos.size() - profile.photos.size();
    }

    @Override
    public int compare(Object first, Object second) {
        // Any element that is not an XYUserProfile throws ClassCastException.
        return compareProfiles((XYUserProfile) first, (XYUserProfile) second);
    }
}
