/*
 * Handles taps in the Me tab's photo grid. The last cell opens the upload dialog, and any other
 * cell opens XYUserPhotosActivity at the tapped photo.
 */
package com.taltanor.xiangyue.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYPhoto;
import com.taltanor.xiangyue.util.PendingValues;
import com.taltanor.xiangyue.util.PhotoPickerUtils;

import java.util.List;

class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {
    final XYMineFragment fragment;
    /**
     * The tap is compared against size(), so this list needs one entry per grid cell, blank cell
     * included. With three photos and the blank cell, size is 4 and position 3 uploads.
     */
    final List<XYPhoto> photos;

    PhotoGridItemClickListener(XYMineFragment fragment, List<XYPhoto> photos) {
        this.fragment = fragment;
        this.photos = photos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last cell is the blank upload cell; the others are the display photos in order.
        if (position == this.photos.size() - 1) {
            PhotoPickerUtils.showUploadPhotoDialog(this.fragment.getActivity());
        } else {
            // The viewer gets the session profile and the tapped index through PendingValues, and
            // both are put before the start.
            PendingValues.getInstance().put("userprofile_of_photos", UserSession.getCurrentProfile());
            PendingValues.getInstance().put("position_of_photos", position);
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), XYUserPhotosActivity.class));
        }
    }
}
