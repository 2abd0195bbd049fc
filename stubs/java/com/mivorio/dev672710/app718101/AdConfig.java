/*
 * Stand-in for the ad network's configuration, which is not rebuilt here: only the banner
 * placements that the screens name.
 */
package com.mivorio.dev672710.app718101;

public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
