// Stand-in for the AlertView library's button listener, written for this project.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position: destructive then other buttons counted from 0; cancel is -1. */
    void onItemClick(Object alertView, int position);
}
