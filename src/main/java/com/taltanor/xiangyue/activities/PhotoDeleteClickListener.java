package com.taltanor.xiangyue.activities;

import android.view.View;

import com.taltanor.xiangyue.client.models.XYPhoto;

/**
 * Deletes the photo on show from the user's own profile.
 */
class PhotoDeleteClickListener implements View.OnClickListener {
    final XYUserPhotosActivity activity;

    PhotoDeleteClickListener(XYUserPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The pager's pages follow the photos list, so the current item indexes it.
        XYPhoto photo = this.activity.photos.get(this.activity.galleryPager.getCurrentItem());
        this.activity.profile.deletePhoto(photo.id, new PhotoDeleteCallback(this));
    }
}
