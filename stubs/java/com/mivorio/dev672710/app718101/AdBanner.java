/*
 * Stand-in for the ad network's banner, which is not rebuilt here: it loads no ad. Where the
 * screen's ads are off, the banner's container is hidden; otherwise it is left as it is, empty.
 */
package com.mivorio.dev672710.app718101;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBanner {
    private AdBanner() {
    }

    public static void show(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (layout != null && activity instanceof MivorioActivity && !((MivorioActivity) activity).isAdEnabled()) {
            layout.setVisibility(View.GONE);
        }
    }
}
