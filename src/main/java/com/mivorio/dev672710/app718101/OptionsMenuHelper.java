/*
 * Handles menu items common to all screens: true tells the caller the item is done, and false
 * leaves it to the framework.
 */
package com.mivorio.dev672710.app718101;

import android.app.Activity;
import android.view.MenuItem;

public final class OptionsMenuHelper {
    private OptionsMenuHelper() {
    }

    /** Up closes the screen; any other item is left to the caller. */
    public static boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
