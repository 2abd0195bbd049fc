/*
 * Item decoration that pads every cell by the same amount on all four sides.
 */
package com.mivorio.dev672710.app718101;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the cells of a grid: half the gap on each side of a cell, so neighbours stand a whole
 * gap apart.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public SpacingDecoration(Context context, float dp) {
        // The gap is converted to pixels, then halved and rounded: 8 dp at density 2 gives 16 px,
        // so 8 px go on each side. Cells at the grid's edge get only the half gap.
        halfSpace = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
