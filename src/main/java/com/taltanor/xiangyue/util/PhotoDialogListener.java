/*
 * Routes the photo dialog's choice: position 0 opens the camera, position 1 the gallery, and any
 * other position does nothing.
 */
package com.taltanor.xiangyue.util;

import android.app.Activity;

final class PhotoDialogListener
  implements com.bigkoo.alertview.OnItemClickListener
{
  final Activity activity;

  PhotoDialogListener(Activity activity)
  {
    this.activity = activity;
  }

  // Item 0: take a photo, item 1: choose from the gallery
  public void onItemClick(Object source, int position)
  {
    if (position == 0)
      PhotoPickerUtils.openCamera(activity);
    else if (position == 1)
      PhotoPickerUtils.openGallery(activity);
  }
}
