/*
 * Wraps the shown profile for HelloManager.sayHello. HelloManager records the greeting, and
 * PhotoHelloCallback then redraws the bottom button.
 */
package com.taltanor.xiangyue.activities;

import android.view.View;

import com.taltanor.xiangyue.client.HelloManager;
import com.taltanor.xiangyue.client.models.XYUserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Says hello to the profile whose photos are on show, as a one-element list.
 */
class PhotoHelloClickListener implements View.OnClickListener {
    final XYUserPhotosActivity activity;

    PhotoHelloClickListener(XYUserPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        List<XYUserProfile> users = new ArrayList<XYUserProfile>();
        users.add(this.activity.profile);
        // Passing true makes HelloManager toast the outcome. With one profile in the list, the
        // toast is the success text.
        HelloManager.getInstance().sayHello(this.activity, true, users, new PhotoHelloCallback(this));
    }
}
