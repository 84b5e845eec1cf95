/*
 * Full-screen photo gallery for one user profile, with a bottom button whose role depends on who
 * the profile belongs to. onCreate takes the profile, the start position and a "fromMessage"
 * marker from PendingValues. It then builds the pager from the profile's display-photo paths,
 * jumps to the given position and sets up the button. For the current user's own profile the
 * session copy is used and the button deletes photos; otherwise it is hidden or becomes a hello
 * button.
 */
package com.taltanor.xiangyue.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.HelloManager;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYPhoto;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.PendingValues;
import com.taltanor.xiangyue.views.touchgallery.GalleryWidget.GalleryViewPager;
import com.taltanor.xiangyue.views.touchgallery.GalleryWidget.UrlPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class XYUserPhotosActivity extends XYBaseActivity {


    XYUserProfile profile;
    List<XYPhoto> photos;
    int position;
    GalleryViewPager galleryPager;
    Button bottomButton;

    String fromMessage;

    public void loadPhotos() {
        // For the user's own profile the session copy replaces the passed profile, so the gallery
        // follows the session's photo list.
        if (profile.user_id == UserSession.getCurrentProfile().user_id) {
            profile = UserSession.getCurrentProfile();
        }
        photos = profile.getDisplayPhotos();
        // With no photos to show the activity finishes.
        if (photos.size() == 0) {
            finish();
            return;
        }
        List<String> urls = new ArrayList<String>();
        for (XYPhoto photo : photos) {
            urls.add(photo.path);
        }
        UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, urls);
        // Keeps up to three pages on each side of the current one in memory, so nearby photos are
        // already loaded when swiped to.
        galleryPager.setOffscreenPageLimit(3);
        galleryPager.setAdapter(pagerAdapter);
    }

    /**
     * Checks run in this order: own profile shows delete; a user who can already chat hides the
     * button; a visit from a message ("1") hides it; otherwise a hello button, disabled with a
     * listener that does nothing once hello was already said.
     */
    public void setupBottomButton() {
        if (profile.user_id == UserSession.getCurrentProfile().user_id) {
            bottomButton.setText("删除照片");
            bottomButton.setOnClickListener(new PhotoDeleteClickListener(this));
        } else if (UserSession.getInstance().canChat(profile.user_id)) {
            bottomButton.setVisibility(View.GONE);
        } else if (fromMessage.equals("1")) {
            bottomButton.setVisibility(View.GONE);
        } else {
            bottomButton.setText("打招呼");
            if (HelloManager.getInstance().hasSaidHello(profile.user_id)) {
                bottomButton.setEnabled(false);
                bottomButton.setOnClickListener(new NoopPhotoClickListener(this));
            } else {
                bottomButton.setEnabled(true);
                bottomButton.setOnClickListener(new PhotoHelloClickListener(this));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xyuser_photos);
        galleryPager = (GalleryViewPager) findViewById(R.id.gallery);
        profile = (XYUserProfile) PendingValues.getInstance().take("userprofile_of_photos");
        // The position is unboxed from an Integer, so a value must have been stored under
        // "position_of_photos" before this activity starts.
        position = (Integer) PendingValues.getInstance().take("position_of_photos");
        bottomButton = getButton(R.id.btn_bottom);
        // "0" is used when no marker was stored, so fromMessage is never null in
        // setupBottomButton.
        fromMessage = (String) PendingValues.getInstance().takeOrDefault("fromMessage", "0");
        loadPhotos();
        galleryPager.setCurrentItem(position);
        setupBottomButton();
    }

}
