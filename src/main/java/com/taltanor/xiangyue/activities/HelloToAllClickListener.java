/*
 * Forwards a click to the fragment's sayHelloToAll, passing the clicked view along unchanged.
 */
package com.taltanor.xiangyue.activities;

import android.view.View;

class HelloToAllClickListener implements View.OnClickListener {
    final XYUserProfileListFragment fragment;

    HelloToAllClickListener(XYUserProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.sayHelloToAll(view);
    }
}
