/*
 * Robolectric tests of how ColumnGridLayoutManager sets its span count, and of
 * DetachingRecyclerView dropping its adapter. Each test adds its RecyclerView to the FrameLayout
 * that setUp creates fresh as the content view, and layout passes run only when the main looper is
 * idled. The grids are given a fixed 1080-pixel width, so the expected column counts do not depend
 * on the window.
 */
package com.mivorio.dev672710.app718101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** ColumnGridLayoutManager and DetachingRecyclerView in a window 360 pixels across. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class RecyclerViewPartsTest {
    private Activity activity;
    private FrameLayout window;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        window = new FrameLayout(activity);
        activity.setContentView(window);
        // Lets the window's first layout finish before any test adds views.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void columnsFollowTheExampleOfTheComment() {
        RecyclerView grid = addGrid(activity);
        ShadowLooper.idleMainLooper();

        ColumnGridLayoutManager columns = new ColumnGridLayoutManager(activity, 2);
        grid.setLayoutManager(columns);
        // The grid was already laid out when the manager was set, so the requested 2 reads as 6
        // straight away for this 1080-pixel grid.
        assertEquals(6, columns.getSpanCount());

        // Attached again, as on coming back to the screen, it starts from the requested 2 again.
        window.removeView(grid);
        window.addView(grid, new FrameLayout.LayoutParams(1080, 100));
        ShadowLooper.idleMainLooper();
        assertEquals(6, columns.getSpanCount());
    }

    @Test
    public void columnsWaitForTheFirstLayoutAndKeepTheDesiredCountWhenNotAdaptive() {
        ColumnGridLayoutManager columns = new ColumnGridLayoutManager(activity, 2);
        RecyclerView grid = addGrid(activity);
        grid.setLayoutManager(columns);
        // Set before any layout pass, the count stays at the requested 2 until the looper runs a
        // layout, and reads 6 after that.
        assertEquals(2, columns.getSpanCount());
        ShadowLooper.idleMainLooper();
        assertEquals(6, columns.getSpanCount());
        window.removeView(grid);
        // addView without params reuses the grid's own 1080 by 100 params, so the width does not
        // change. The count is checked without idling the looper.
        window.addView(grid);
        assertEquals(6, columns.getSpanCount());

        ColumnGridLayoutManager fixed = new ColumnGridLayoutManager(activity, 2);
        addGrid(new NotAdaptive(activity)).setLayoutManager(fixed);
        ShadowLooper.idleMainLooper();
        // With use_adaptive_columns reading false, the count stays at the requested 2 even after
        // layout.
        assertEquals(2, fixed.getSpanCount());
    }

    @Test
    public void detachingDropsTheAdapter() {
        DetachingRecyclerView list = new DetachingRecyclerView(activity);
        list.setAdapter(new Gallery179382.PhotoAdapter(activity, 10, null));
        window.addView(list);

        window.removeView(list);
        // Removing the view from the window detaches it, and the detach sets the adapter to null.
        assertNull(list.getAdapter());
    }

    /** A grid 1080 pixels wide in the window. */
    private RecyclerView addGrid(Context context) {
        RecyclerView grid = new RecyclerView(context);
        // A fixed size measures the grid at exactly 1080 pixels, three times the window's 360,
        // whatever room the parent has.
        window.addView(grid, new FrameLayout.LayoutParams(1080, 100));
        return grid;
    }

    /** A context whose resources turn adaptive columns off. */
    private static final class NotAdaptive extends ContextWrapper {
        private final Resources resources;

        NotAdaptive(Context base) {
            super(base);
            Resources own = base.getResources();
            // A Resources object over the same assets, metrics and configuration, so only the
            // override below differs from the base context.
            resources = new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                @Override
                public boolean getBoolean(int id) {
                    // Only use_adaptive_columns reads false. Every other boolean comes from the
                    // base resources.
                    return id != R.bool.use_adaptive_columns && super.getBoolean(id);
                }
            };
        }

        @Override
        public Resources getResources() {
            return resources;
        }
    }
}
