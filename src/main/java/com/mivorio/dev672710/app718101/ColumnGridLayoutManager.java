/*
 * Grid layout manager that, once attached to a RecyclerView, replaces the requested span count
 * with the count whose column width comes closest to a reference width. The requested count stays
 * in spanCount, and the attached view is held weakly and cleared on detach. If the view has no
 * width yet, a one-shot global layout listener repeats the calculation after layout.
 */
package com.mivorio.dev672710.app718101;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

  protected int spanCount;
  protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);

  public ColumnGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  @Override
  public void setSpanCount(int spanCount) {
    super.setSpanCount(spanCount);
    this.spanCount = spanCount;
  }

  @Override
  public void onAttachedToWindow(RecyclerView view) {
    super.onAttachedToWindow(view);
    recyclerView = new WeakReference<>(view);
    // spanCount keeps the requested count, so each attach or layout pass starts from it.
    super.setSpanCount(calculateSpanCount(spanCount));
  }

  @Override
  public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
    super.onDetachedFromWindow(view, recycler);
    recyclerView = new WeakReference<>(null);
  }

  protected final int calculateSpanCount(int desired) {
    RecyclerView view = recyclerView.get();
    // Before attach or after detach the weak reference is empty, so the requested count is
    // returned unchanged.
    if (view == null)
      return desired;

    if (view.getWidth() != 0) {
      Context context = view.getContext();
      if (!DisplayUtils.useAdaptiveColumns(context)) {
        return desired;
      }
      int width = view.getWidth();
      int minFactor = desired;
      int minVal = DisplayUtils.getReferenceWidth(context) / desired;

      // Try up to 9 larger span counts, stopping once the column width starts drifting away again
      int lowestDiff = Integer.MAX_VALUE;
      int previousDiff = Integer.MAX_VALUE;
      int attempts = 9;
      // Example: width 1080, desired 2 and a reference width of 720 give minVal 360. Factor 2 has
      // diff 180 and factor 3 has diff 0. Factor 4 has diff 90, which exceeds the previous 0 and
      // stops the loop, so 3 is returned.
      for (int i = 0; i < attempts; i++) {
        int factor = desired + i;
        int diff = Math.abs(width / factor - minVal);
        if (diff < lowestDiff) {
          minFactor = factor;
          lowestDiff = diff;
        } else if (diff > previousDiff) {
          break;
        }
        previousDiff = diff;
      }

      return minFactor;
    } else {
      // Zero width means the view has not been measured yet. The listener reruns the calculation
      // after the next layout, and the requested count applies until then.
      view.getViewTreeObserver().addOnGlobalLayoutListener(
        new SpanCountLayoutListener(view));
    }
    return desired;
  }

  protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private RecyclerView recyclerView;

    public SpanCountLayoutListener(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    public final void onGlobalLayout() {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
    }
  }
}
