/*
 * Handles a tap on a photo tile of a profile detail screen. A tile with a positive id opens the
 * photo viewer. Otherwise the user may ask the profile owner for photos, which needs an avatar of
 * their own, or is offered the photo picker.
 */
package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.util.PendingValues;
import com.taltanor.xiangyue.util.PhotoPickerUtils;
import com.taltanor.xiangyue.util.Strings;
import com.taltanor.xiangyue.util.ViewUtils;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final XYUserProfileDetailActivity activity;

    PhotoItemClickListener(XYUserProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tiles with an id of 0 or below take the request paths instead.
        if(this.activity.photoAdapter.getItem(position).id > 0L) {
            // These three values travel through PendingValues rather than the intent, so they must
            // be set before startActivity.
            PendingValues.getInstance().put("userprofile_of_photos", this.activity.profile);
            PendingValues.getInstance().put("position_of_photos", position);
            PendingValues.getInstance().put("fromMessage", this.activity.fromMessage);
            this.activity.startActivity(new Intent(this.activity, XYUserPhotosActivity.class));
        } else if(Strings.isNotEmpty(UserSession.getCurrentProfile().avatar)) {
            ProgressDialog dialog = ViewUtils.showProgressDialog(this.activity, "索要照片中", true);
            this.activity.profile.askForPhotos(new AskPhotosCallback(this, dialog));
        } else {
            // A user with no avatar of their own gets the photo dialog with a prompt instead of a
            // request.
            PhotoPickerUtils.showPhotoDialog(this.activity, "上传照片后才能索要照片");
        }

    }
}
