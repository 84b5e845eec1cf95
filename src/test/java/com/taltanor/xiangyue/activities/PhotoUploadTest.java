/*
 * Drives the Me tab's photo grid through a camera capture and then a gallery pick. Each result
 * goes back through Robolectric's activity-result shadow, and the test waits until the session
 * profile counts the new photo before reading what the test server stored. The write helper puts a
 * generated JPEG of a chosen size into a file. The photo helper reads one entry of the server-held
 * photos array, so each check compares the app's upload with the server's record. A second test
 * loads files straight into PickedPhoto to pin the scaling rule without any screen.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.util.PhotoPickerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 13: a photo from the camera or the gallery is scaled, sent as JPEG and held by the server. */
public class PhotoUploadTest extends ProfileTestBase {

    /**
     * Writes to the given path, replacing any content, and returns the same File so the call can
     * be nested inside a path argument.
     */
    private static File write(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(width, height));
        }
        return file;
    }

    /**
     * Reads the server's current copy on each call, so it reflects uploads made after the test
     * started; index follows the order of the server's photos array.
     */
    private JsonObject photo(long user, int index) {
        return server.profileOfUser(user).getAsJsonArray("photos").get(index).getAsJsonObject();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraAndGalleryPhotosReachServer() throws Exception {
        // The camera path needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long me = userId(loginNew("m", "阿强", false));
        XYMainTabActivity tab = start(XYMainTabActivity.class);
        tab.findViewById(R.id.btn_me).performClick();
        settle();
        GridView grid = tab.findViewById(R.id.gridView_mine);
        ShadowActivity shadow = shadowOf(tab);

        grid.performItemClick(null, 0, 0);
        tapInDialog("拍照");
        // The camera is started for a result with request code 18; the gallery below uses 19.
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(18, camera.requestCode);
        // The camera result carries no data, so the app reads the image from its capture file,
        // which must be written before the result is delivered.
        write(PhotoPickerUtils.captureFile, 1200, 800);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Polls the session profile until it counts the new photo, so the server reads below see
        // the finished upload.
        waitFor(() -> UserSession.getCurrentProfile().getPhotos().size() == 1);
        // At 1200x800 the long side is scaled to 1000, so the height becomes 800 × 1000 / 1200 =
        // 666.7, stored as 667.
        assertEquals(1000, photo(me, 0).get("width").getAsInt());
        assertEquals(667, photo(me, 0).get("height").getAsInt());
        // The first photo uploaded by a user with none is flagged as the avatar.
        assertTrue(photo(me, 0).get("avatar").getAsBoolean());
        byte[] sent = new URL(photo(me, 0).get("path").getAsString()).openStream().readAllBytes();
        // Reads the first two bytes little-endian: 0xFF then 0xD8, the JPEG start marker, give
        // 0xD8FF.
        assertEquals(0xD8FF, (sent[0] & 0xFF) | (sent[1] & 0xFF) << 8);
        assertEquals(server.profileOfUser(me).get("avatar").getAsString(), UserSession.getCurrentProfile().avatar);
        // One photo yields two grid cells, so position 1 below is the cell after the photo.
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 0);
        tapInDialog("从相册中选择");
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(19, gallery.requestCode);
        // Both sides are under 1000, so the check after the upload expects the size unchanged.
        File picked = write(new File(tab.getFilesDir(), "picked.jpg"), 300, 200);
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> UserSession.getCurrentProfile().getPhotos().size() == 2);
        assertEquals(300, photo(me, 1).get("width").getAsInt());
        assertEquals(200, photo(me, 1).get("height").getAsInt());
    }

    @Test
    public void pickedPhotoIsScaledWithin1000() throws Exception {
        // At 800x1600 the long side 1600 drops to 1000, and the width becomes 800 × 1000 / 1600 =
        // 500.
        PhotoPickerUtils.PickedPhoto tall = new PhotoPickerUtils.PickedPhoto();
        tall.loadFromPath(write(File.createTempFile("tall", ".jpg"), 800, 1600).getPath());
        assertEquals(500, tall.width);
        assertEquals(1000, tall.height);
        PhotoPickerUtils.PickedPhoto small = new PhotoPickerUtils.PickedPhoto();
        small.loadFromPath(write(File.createTempFile("small", ".jpg"), 640, 480).getPath());
        assertEquals(640, small.width);
        assertEquals(480, small.height);
        assertTrue(small.compressedData.size() > 0);
    }
}
