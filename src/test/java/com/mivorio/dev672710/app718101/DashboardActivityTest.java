/*
 * Tests DashboardActivity with two minimal subclasses. Section shows an up button and lists itself
 * among the activity classes. Root differs only by being the root screen. One case checks the up
 * button and the section index, the other checks the share item and up.
 */
package com.mivorio.dev672710.app718101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.Menu;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DashboardActivity through the shortest subclasses a caller would write. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    public static class Section extends DashboardActivity {
        @Override
        protected boolean shouldShowAds() {
            return false;
        }

        @Override
        protected boolean isRootScreen() {
            return false;
        }

        @Override
        protected boolean isAdEnabled() {
            return false;
        }

        @Override
        public String[] getActivityClasses() {
            // Names are relative to the package, and the nested class's binary name uses $. Its
            // place at index 1 is what sectionIndex should find.
            return new String[]{"Gallery179382", "DashboardActivityTest$Section"};
        }

        @Override
        protected String getActivityTitle() {
            return "Section";
        }

        @Override
        protected String getSubtitle() {
            return null;
        }

        @Override
        protected boolean isHomeEnabled() {
            return true;
        }

        @Override
        protected void initLayout() {
            // The layout comes first, then the toolbar, the order that MivorioActivity's onCreate
            // leaves to initLayout.
            setContentView(R.layout.photo_index_main);
            setupToolbar();
        }
    }

    public static class Root extends Section {
        @Override
        protected boolean isRootScreen() {
            return true;
        }
    }

    @Test
    public void rootShowsNoUpAndASectionFindsItsIndex() {
        Root root = Robolectric.buildActivity(Root.class).setup().get();
        // isHomeEnabled is still true for Root, so being the root screen must override it.
        assertEquals(0, root.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Section section = Robolectric.buildActivity(Section.class).setup().get();
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, section.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The index of this class's own name in getActivityClasses.
        assertEquals(1, section.sectionIndex);
    }

    @Test
    public void shareSharesTheAppAndUpClosesTheScreen() {
        Section section = Robolectric.buildActivity(Section.class).setup().get();
        MenuBuilder menu = new MenuBuilder(section);
        section.onCreateOptionsMenu(menu);

        assertTrue(section.onOptionsItemSelected(menu.findItem(R.id.share)));
        Intent send = GalleryIndexTest.chooserTarget(shadowOf(section).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The body names the package, as ShareHelper writes it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(section.getPackageName()));

        // An item with the id android.R.id.home is handled by finishing the screen.
        assertTrue(section.onOptionsItemSelected(menu.add(Menu.NONE, android.R.id.home, Menu.NONE, "Up")));
        assertTrue(section.isFinishing());
    }
}
