/*
 * Base activity for dashboard screens, where subclasses decide whether the screen is the root and
 * whether ads appear. onCreate hides the up arrow on root screens; on other screens it finds this
 * class's position among the section class names. It then sets up the content ad when wanted and
 * always notifies AdHelper. The menu adds a share action, which is handled before other items go
 * to OptionsMenuHelper.
 */
package com.mivorio.dev672710.app718101;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this activity's class in getSectionClassNames(); it stays -1 on root screens and
     * when no entry matches.
     */
    int sectionIndex = -1;
    private ImageView backgroundImage;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isRootScreen = isRootScreen();
        if (isRootScreen) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(false);
        } else {
            if (sectionIndex == -1) {
                String[] sections = getSectionClassNames();
                String clsName = this.getClass().getName();
                String packageName = getPackageName();
                // Example: with package name p and sections {"Home", "News"}, an activity whose
                // class is p.News gets index 1. Entries are names relative to the package name,
                // and the first match wins.
                String prefix = packageName + ".";
                int index = -1;
                int len = sections.length;
                for (int i = 0; i < len; i++) {
                    String fqn = prefix + sections[i];
                    if (clsName.equals(fqn)) {
                        index = i;
                        break;
                    }
                }
                sectionIndex = index;
            }
        }
        boolean shouldShowAds = shouldShowAds();
        if (shouldShowAds) {
            // The ad container is looked up by id and cast to LinearLayout before AdHelper fills
            // it.
            LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdHelper.setupContentAd(this, contentAdLayout);
        }
        AdHelper.onActivityCreated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops both drawables so the image view no longer references them once the activity is
        // destroyed.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract boolean shouldShowAds();

    protected abstract boolean isRootScreen();

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null)
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        // Added after inflation, always shown in the action bar, with a share icon.
        // onOptionsItemSelected handles this id before OptionsMenuHelper sees it.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(ShareHelper.createShareIntent(this));
            return true;
        }

        // OptionsMenuHelper gets every remaining item first, and the framework default handles the
        // item only when it returns false.
        if (!OptionsMenuHelper.onOptionsItemSelected(this, item))
            return super.onOptionsItemSelected(item);
        return true;
    }
}
