/*
 * Profile detail screen for another user: shows the profile's fields, match wishes and photo grid,
 * and a button whose action depends on the chat state. onCreate takes a cached profile, a user id,
 * a "from_message" marker and an optional next-profile callback from PendingValues, then calls
 * loadProfile. That method binds any cached profile at once and always asks the server for a fresh
 * copy through ProfileLoadCallback. setProfile lets the next-profile callback swap in another
 * profile and reload. updateHelloButton runs on every resume, so the button follows chat and hello
 * state changed elsewhere.
 */
package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.HelloManager;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYPhoto;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.PendingValues;
import com.taltanor.xiangyue.util.PhotoPickerUtils;
import com.taltanor.xiangyue.util.Strings;
import com.taltanor.xiangyue.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class XYUserProfileDetailActivity extends XYBaseActivity {


    XYUserProfile profile;
    /**
     * "1" when opened from a message, which switches the button to the reply-and-ask-for-contact
     * action; defaults to "0".
     */
    String fromMessage;
    /**
     * Id used for the server fetch in preference to profile.user_id; setProfile clears it so the
     * new profile's own id is used.
     */
    private String userId;
    private Button helloButton;
    PhotoGridAdapter photoAdapter;
    private GridView photoGrid;
    private ImageButton nextButton;
    /**
     * Called by the next button with the profile shown now and this activity; the implementation
     * can call setProfile with the next one.
     */
    public interface NextProfileCallback {
        void onNextProfile(XYUserProfile profile, XYUserProfileDetailActivity activity);
    }
    public NextProfileCallback nextCallback;

    /**
     * Picks which placeholder valueOrPlaceholder shows for an unset field; setProfile resets it to
     * false.
     */
    boolean isSecret;
    ProgressDialog loadingDialog = null;

    /**
     * Treats null, "" and "--" as unset and shows "保密" or "--" for them depending on isSecret; any
     * other value is shown as it is.
     */
    private String valueOrPlaceholder(String value) {
        if (value == null || value.equals("--") || value.equals("")){
            if (isSecret){
              return "保密";
            }else {
                return "--";
            }
        } else {
            return value;
        }
    }

    /**
     * The profile is still null while a first load is pending, since onResume runs right after
     * onCreate, so nothing is changed until it arrives.
     */
    final void updateHelloButton() {
        if (profile == null) {
            return;
        }
        // Being able to chat wins over the message-reply case, and both win over the hello state.
        if (UserSession.getInstance().canChat(profile.user_id)) {
            helloButton.setText("开始聊天");
            helloButton.setBackgroundColor(getResources().getColor(R.color.main_purple));
            helloButton.setOnClickListener(new StartChatClickListener(this));
        } else if (fromMessage.equals("1")) {
                    helloButton.setText("回复并索要联系方式");
                    helloButton.setBackgroundColor(getResources().getColor(R.color.main_purple));
                    helloButton.setOnClickListener(new PayProfileClickListener(this));
        } else {

            helloButton.setText("打招呼");
            // After hello was already said the button turns gray and its listener does nothing,
            // while the "打招呼" text stays the same.
            if (HelloManager.getInstance().hasSaidHello(profile.user_id)) {
                helloButton.setBackgroundColor(getResources().getColor(R.color.light_gray));
                helloButton.setOnClickListener(new NoopProfileClickListener(this));
            } else {
                helloButton.setBackgroundColor(getResources().getColor(R.color.main_purple));
                helloButton.setOnClickListener(new ProfileHelloClickListener(this));
            }
        }
    }

    /**
     * Unlike valueOrPlaceholder, "不限" also counts as unset here, so a match wish of "no limit"
     * adds nothing to the sentence.
     */
    private boolean isValueSet(String value) {
         return (value!=null && !value.equals("--") && !value.equals("") && !value.equals("不限"));
    }

    /**
     * Fills every view from profile, so profile must be non-null and onCreate must already have
     * found photoGrid.
     */
    final void bindProfile() {
        String nickname = profile.nickname != null ? profile.nickname: "";
        getTextView(R.id.text_name).setText(nickname);
        String info;
        // Height is shown only when positive; for example age 28, height 170 and a province gives
        // "28岁 170cm " plus the province name, and height 0 gives "28岁 " plus the province name.
        if(profile.height>0){
            info = profile.age + "岁 " + profile.height + "cm" + " " +
                    Strings.firstNonNull(profile.displayProvince(),"");
        }else{
            info = profile.age + "岁 " +
                    Strings.firstNonNull(profile.displayProvince(),"");
        }


        getTextView(R.id.text_info).setText(info);
        ViewUtils.loadAvatar(this, profile, getImageView(R.id.avatar), false, true);

        getTextView(R.id.text_intro).setText(valueOrPlaceholder(profile.introduction));
        getTextView(R.id.text_edu).setText(valueOrPlaceholder(profile.education));
        getTextView(R.id.text_job).setText(valueOrPlaceholder(profile.job));
        getTextView(R.id.text_charge).setText(valueOrPlaceholder(profile.income));
        getTextView(R.id.text_marriage).setText(valueOrPlaceholder(profile.marriage));
        getTextView(R.id.text_house).setText(valueOrPlaceholder(profile.house));
        getTextView(R.id.text_car).setText(valueOrPlaceholder(profile.car));
        getTextView(R.id.text_constellation).setText(valueOrPlaceholder(profile.constellation));
        getTextView(R.id.text_longdistance).setText(valueOrPlaceholder(profile.longDistance));
        getTextView(R.id.text_character).setText(valueOrPlaceholder(profile.character));
        getTextView(R.id.text_hobbies).setText(valueOrPlaceholder(profile.hobbies));


        // Set parts are added in order age, height, marriage; for example only matchAge "25-30"
        // gives "我想找一位年龄范围在25-30 的异性".
        String match = "我想找一位";
        if (  isValueSet(profile.matchAge)) {
            match += "年龄范围在" + profile.matchAge + " ";
        }
        if (isValueSet(profile.matchHeight)  ) {
            match += "身高" + profile.matchHeight + " ";
        }

        if (isValueSet(profile.matchMarriage)) {
            match += profile.matchMarriage;
        }
        // Nothing was appended to the five-character prefix
        if (match.length() == 5) {
            match = "我想找一个想约的异性，快来联系我吧!";
        } else {
            match += "的异性";
        }
        setTitle(profile.nickname);

        getTextView(R.id.text_require).setText(match);

        // The display photos are copied into a new list so the extra entry added below does not go
        // into the profile's own list.
        List<XYPhoto> photos =new ArrayList<XYPhoto>();
        List<XYPhoto> displayPhotos = profile.getDisplayPhotos();
        if( displayPhotos!=null) {
            photos.addAll(displayPhotos);
        }
        // An empty XYPhoto is always added as the last cell; having no path, it is drawn as the
        // placeholder image.
        photos.add(new XYPhoto());
        photoAdapter = new PhotoGridAdapter(this, 0,photos );
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
    }

    /**
     * Fetches the profile every time; with nothing cached the content is hidden behind a
     * cancellable dialog whose cancel listener is CancelFinishListener, and with a cached profile
     * the screen is filled at once and the dialog stays null.
     */
    public void loadProfile() {
        ProgressDialog dialog = null;

        if(profile == null){
            dialog =  ProgressDialog.show(this, "", "加载中", true, true, new CancelFinishListener(this));
            findViewById(R.id.scrollView).setVisibility(View.INVISIBLE);
        } else {
            bindProfile();
        }

        // The stored userId is used when present; otherwise the profile's numeric id is turned
        // into a string, so profile and userId can't both be null.
        XYUserProfile.ProfileWithUserId(userId != null ? userId : profile.user_id + "", new ProfileLoadCallback(this, dialog));
    }

    public void setNextCallback(NextProfileCallback callback) {
        this.nextCallback = callback;
        // The next button is visible only while a callback is set.
        if (callback != null) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null profile keeps the shown one and hides the next button.
     */
    public void setProfile(XYUserProfile profile) {
        if (profile!=null){
            this.profile = profile;
            userId = null;
            isSecret = false;
            loadProfile();
        }else{
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Any activity result goes to PhotoPickerUtils, which decides from the request and result
        // codes whether to upload a picked photo.
        PhotoPickerUtils.uploadPickedPhoto(this, requestCode, resultCode, data, new EmptyResultCallback(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xyuser_profile_detail);
        profile = (XYUserProfile) PendingValues.getInstance().take("profile_detail");
        userId = (String) PendingValues.getInstance().take("profile_detail_user_id");
        fromMessage = (String) PendingValues.getInstance().takeOrDefault("from_message", "0");
        // Views are looked up before setNextCallback and loadProfile, since both use nextButton or
        // photoGrid.
        photoGrid = (GridView) findViewById(R.id.gridView);
        helloButton = getButton(R.id.btn_hello);
        nextButton = (ImageButton) findViewById(R.id.btn_next);
        nextButton.setVisibility(View.INVISIBLE);
        // Without a stored callback null is passed, which leaves the next button hidden.
        NextProfileCallback callback = (NextProfileCallback)PendingValues.getInstance().takeOrDefault("nextCallback", null);
        setNextCallback(callback);
        loadProfile();
    }


    public void onNextProfile(View view) {
        if (nextCallback != null) {
            nextCallback.onNextProfile(profile, this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateHelloButton();
    }

    /**
     * Grid adapter for the profile's photos; it inflates its own cell layout, so the resource id
     * given to the superclass is not used for the cells.
     */
    class PhotoGridAdapter extends ArrayAdapter<XYPhoto> {
        LayoutInflater inflater;

        public PhotoGridAdapter(Context context, int resource, List<XYPhoto> objects) {
            super(context, resource, objects);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused and only inflated when none is given.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_xyprofile_photos, parent, false);
            }

            ImageView imgView = (ImageView) convertView.findViewById(R.id.img_photo);
            Transformation trans = new RoundedTransformationBuilder().cornerRadiusDp(10.0F).oval(false).build();
            final XYPhoto photo = getItem(position);
            // Entries with a path load the thumbnail URL with rounded 10 dp corners and RGB_565,
            // which uses two bytes per pixel instead of four; entries with no path, such as the
            // added last cell, get the placeholder resource.
            if (Strings.isNotEmpty(photo.path)) {
                Picasso.with(getContext()).load(Strings.thumbSuffixed(photo.path)).placeholder(R.drawable.image_photo_default).transform(trans).config(Bitmap.Config.RGB_565).into(imgView);
            }else{
                imgView.setImageResource(R.drawable.image_photo_placeholder);
            }

            return convertView;
        }
    }
}
