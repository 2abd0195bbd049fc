/*
 * Reads the app's integer config_id resource, for callers holding any Context.
 */
package com.mivorio.dev672710.app718101;

import android.content.Context;

public final class AppConfig {
    private AppConfig() {
    }

    public static int getConfigId(Context context) {
        return context.getResources().getInteger(R.integer.config_id);
    }
}
