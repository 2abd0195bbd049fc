/*
 * Single point through which screens start another activity; it forwards the intent unchanged.
 */
package com.mivorio.dev672710.app718101;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    private Navigator() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
