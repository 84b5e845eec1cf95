package com.taltanor.xiangyue.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.client.models.XYUserProfile;

import java.lang.reflect.Field;

/**
 * View helpers shared by the screens.
 */
public class ViewUtils {

    public static Button findButton(int viewId, View parent) {
        return (Button) parent.findViewById(viewId);
    }

    public static TextView findTextView(int viewId, View parent) {
        return (TextView) parent.findViewById(viewId);
    }

    public static ImageView findImageView(int viewId, View parent) {
        return (ImageView) parent.findViewById(viewId);
    }

    public static ListView findListView(int viewId, View parent) {
        return (ListView) parent.findViewById(viewId);
    }

    /**
     * A short toast on the application context, so it needs no screen.
     */
    public static void toast(String message) {
        Toast.makeText(ContextHolder.context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * true when there is no error; otherwise the error is toasted and false is returned.
     */
    public static boolean handleError(XYError error) {
        if (error == null) {
            return true;
        }
        toast(error.displayString());
        return false;
    }

    /**
     * Shows and returns a progress dialog with the message; the caller dismisses it.
     */
    public static ProgressDialog showProgressDialog(Activity activity, String message, boolean cancelable) {
        return ProgressDialog.show(activity, null, message, true, cancelable);
    }

    /**
     * Colours the two selection lines of the picker. NumberPicker has no setter for them, so its
     * private divider drawable is replaced; if the field is not there the picker keeps its own.
     */
    public static void setDividerColor(NumberPicker picker, int color) {
        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(picker, new ColorDrawable(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadAvatar(Context context, XYUserProfile profile, ImageView imageView, boolean thumbnail) {
        loadAvatar(context, profile, imageView, thumbnail, false);
    }

    /**
     * Loads the profile's display avatar (its thumbnail when asked) into the view, with the
     * default photo as placeholder. Without an avatar only the placeholder shows.
     */
    public static void loadAvatar(Context context, XYUserProfile profile, ImageView imageView, boolean thumbnail, boolean skipSquareAvatar) {
        String url = profile.getDisplayAvatar(skipSquareAvatar);
        if (thumbnail) {
            url = Strings.thumbSuffixed(url);
        }
        if (!Strings.isNotEmpty(url)) {
            // A null path makes Picasso cancel any earlier request for this view and show the
            // placeholder alone.
            url = null;
        }
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.image_photo_default)
                .into(imageView);
    }
}
