/*
 * Shared screen base: onCreate sets the theme and then lets the subclass build its layout in
 * initLayout, where it calls setupToolbar to fill the action bar from the abstract title, subtitle
 * and up hooks. Menu selections pass through OptionsMenuHelper before the framework sees them.
 * AdHelper gathers static ad entry points for the screens.
 */
package com.mivorio.dev672710.app718101;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;

/**
 * Base of the app's screens: applies the theme, lays out the content and fills the action bar.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before super.onCreate builds the window decor.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the subclass can set its content view and reach the action
        // bar.
        initLayout();
    }

    /**
     * Subclasses may return another style; it is read before the window exists.
     */
    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        // There is no action bar when the theme supplies none, so the calls are skipped.
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setSubtitle(getSubtitle());
            actionBar.setDisplayHomeAsUpEnabled(isHomeEnabled());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is consumed by the helper; every other item falls through to the framework.
        return OptionsMenuHelper.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    protected abstract boolean isAdEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract String getSubtitle();

    protected abstract boolean isHomeEnabled();

    protected abstract void initLayout();

    /** Called when the screen's ad should be shown again; subclasses reload their banner. */
    public void refreshAdLayout() {
    }

    public static class AdHelper {
        /** Whether a screen shows ads of the given type; "none" turns them off. */
        public boolean check(Context context, String adType) {
            // The context is never read, and a null type also counts as showing ads.
            return !"none".equals(adType);
        }

        public static void setupContentAd(Activity activity, LinearLayout layout) {
            AdBanner.show(activity, layout, AdConfig.Placement.CONTENT);
        }

        public static void onActivityCreated() {
        }
    }
}
