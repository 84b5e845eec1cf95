/*
 * Drives picking and uploading a profile photo. showPhotoDialog records whether the album is empty
 * and offers camera or gallery. openCamera and openGallery start activities with request codes 18
 * and 19, and the activity's result is fed to uploadPickedPhoto, which builds a PickedPhoto
 * through handleImagePickResult and uploads it under a progress dialog. Static fields carry state
 * between these calls: the camera path relies on openCamera having set captureFile, and the
 * first-photo flag reflects the last showPhotoDialog.
 */
package com.taltanor.xiangyue.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.easemob.chatuidemo.XYApplication;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.util.PathUtil;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class PhotoPickerUtils
{
  /**
   * Target file for the camera's full-size output, read back when request 18 returns.
   */
  public static File captureFile = null;
  /**
   * Set by showPhotoDialog and copied to PickedPhoto.isFirstPhoto so the upload knows this is the
   * album's first photo.
   */
  public static boolean isAlbumEmpty = false;

  // Request code 18: camera capture, 19: gallery pick
  public static PickedPhoto handleImagePickResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
    PickedPhoto result = null;
    // Any non-OK result, such as a cancelled picker, yields null. An OK result with an unknown
    // request code, missing data or a missing camera file still returns a PickedPhoto, but one
    // with no path or bitmap.
    if (resultCode == Activity.RESULT_OK)
    {
      PickedPhoto picked = new PickedPhoto();
      picked.isFirstPhoto = isAlbumEmpty;
      if (requestCode == 18)
      {
        if ((captureFile != null) && (captureFile.exists()))
          picked.loadFromPath(captureFile.getAbsolutePath());
      }
      else if ((requestCode == 19) && (data != null))
      {
        Uri uri = data.getData();
        if (uri != null)
        {
          // Asks the content provider for the file path column, then loads that file. A null path,
          // or the text "null", shows a toast and returns null.
          String[] projection = new String[1];
          projection[0] = "_data";
          Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
          String notFoundMessage = activity.getResources().getString(R.string.cant_find_pictures);
          if (cursor != null)
          {
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndex(projection[0]));
            cursor.close();
            if ((path == null) || (path.equals("null")))
            {
              Toast toast = Toast.makeText(activity, notFoundMessage, Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
              return result;
            }
            picked.loadFromPath(path);
          }
          else
          {
            // Without a cursor, the Uri's path is treated directly as a filesystem path.
            File file = new File(uri.getPath());
            if (!file.exists())
            {
              Toast toast = Toast.makeText(activity, notFoundMessage, Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
              return result;
            }
            picked.loadFromPath(file.getAbsolutePath());
          }
        }
      }
      result = picked;
    }
    return result;
  }

  public static void openGallery(Activity activity)
  {
    Intent intent = null;
    // Before KITKAT a GET_CONTENT intent typed for images is used; later versions pick from the
    // external images collection.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
    {
      intent = new Intent("android.intent.action.GET_CONTENT");
      intent.setType("image/*");
    }
    else
    {
      intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
    activity.startActivityForResult(intent, 19);
  }

  public static void uploadPickedPhoto(Activity activity, int requestCode, int resultCode, Intent data, ObjectResultCallback callback)
  {
    PhotoPickerUtils.PickedPhoto picked = handleImagePickResult(activity, requestCode, resultCode, data);
    if (picked != null)
    {
      // The dialog and the caller's callback go to PhotoUploadCallback. Nothing happens when no
      // photo was picked.
      ProgressDialog dialog = ViewUtils.showProgressDialog(activity, "照片上传中...", true);
      UserSession.getCurrentProfile().uploadPhoto(picked.isFirstPhoto, picked, new PhotoUploadCallback(dialog, callback));
    }
  }

  public static void showPhotoDialog(Activity activity, String title)
  {
    if (UserSession.getCurrentProfile().getPhotos().size() == 0)
      isAlbumEmpty = true;
    else
      isAlbumEmpty = false;
    AlertView alertView = new AlertView(title, null, null, null, new String[] { "拍照", "从相册中选择", "        取消        " }, activity, AlertView.Style.Alert, new PhotoDialogListener(activity));
    alertView.show();
  }

  public static void openCamera(Activity activity)
  {
    if (!CommonUtils.isExitsSdcard())
    {
      String message = activity.getResources().getString(R.string.sd_card_does_not_exist);
      Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
    else
    {
      // The file name joins the chat user name with the current time in milliseconds, and the
      // parent directory is created before the camera app writes to it.
      captureFile = new File(PathUtil.getInstance().getImagePath(), XYApplication.getInstance().getUserName() + System.currentTimeMillis() + ".jpg");
      captureFile.getParentFile().mkdirs();
      // The output extra asks the camera to save the full image to captureFile.
      activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", Uri.fromFile(captureFile)), 18);
    }
  }

  public static void showUploadPhotoDialog(Activity activity)
  {
    showPhotoDialog(activity, "上传照片");
  }

  public static class PickedPhoto
  {
    public int height;
    public boolean isFirstPhoto;
    public String path;
    public Bitmap bitmap;
    /**
     * JPEG bytes at quality 75, ready for upload; like bitmap, this stays null when decoding
     * fails.
     */
    public ByteArrayOutputStream compressedData;
    public int width;

    // Decodes the image, scales it down when a side exceeds 1000px and compresses it as JPEG
    public void loadFromPath(String path)
    {
      this.path = path;
      this.bitmap = BitmapFactoryInstrumentation.decodeFile(path);
      if (this.bitmap != null)
      {
        this.width = this.bitmap.getWidth();
        this.height = this.bitmap.getHeight();
        if ((this.width > 1000) || (this.height > 1000))
        {
          // The smaller ratio keeps the aspect ratio and brings the longer side to 1000. For
          // example, a 2000x1500 image scales by 0.5 to 1000x750.
          float scale = Math.min(1000.0F / this.height, 1000.0F / this.width);
          Matrix matrix = new Matrix();
          matrix.postScale(scale, scale);
          this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.width, this.height, matrix, true);
          this.width = this.bitmap.getWidth();
          this.height = this.bitmap.getHeight();
        }
        this.compressedData = new ByteArrayOutputStream();
        this.bitmap.compress(Bitmap.CompressFormat.JPEG, 75, this.compressedData);
      }
    }
  }
}
