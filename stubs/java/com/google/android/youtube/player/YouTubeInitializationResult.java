// Stand-in for the YouTube Android Player API (com.google.android.youtube.player): the outcome of
// initializing a player.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * The stand-in fragment always initializes, so no failure is ever reported; the values exist for
 * the failure path of OnInitializedListener.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING, INTERNAL_ERROR;

    /** Whether the user can fix this failure (by installing the missing service). */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /** A dialog naming the failure; requestCode is unused because nothing is started from it. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name())
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
