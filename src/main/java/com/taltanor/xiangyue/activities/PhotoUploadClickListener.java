package com.taltanor.xiangyue.activities;

import android.view.View;

import com.taltanor.xiangyue.util.PhotoPickerUtils;

/**
 * Opens the photo dialog (camera or gallery). The picked photo comes back through the main tab's
 * onActivityResult to the fragment.
 */
class PhotoUploadClickListener implements View.OnClickListener {
    final XYMineFragment fragment;

    PhotoUploadClickListener(XYMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PhotoPickerUtils.showUploadPhotoDialog(this.fragment.getActivity());
    }
}
