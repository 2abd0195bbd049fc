/*
 * Builds the app's own share intent, offered in a chooser: plain text with the app name as subject
 * and a body naming the app and its package.
 */
package com.mivorio.dev672710.app718101;

import android.app.Activity;
import android.content.Intent;

public final class ShareHelper {
    private ShareHelper() {
    }

    /** A chooser that shares the app itself: its name and package. */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // With this package the body reads "<app name> (com.mivorio.dev672710.app718101)".
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " (" + activity.getPackageName() + ")");
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
