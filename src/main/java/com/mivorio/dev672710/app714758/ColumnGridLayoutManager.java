package com.mivorio.dev672710.app714758;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int columnCount;
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // The requested count is kept as the base for recalculation. Computed counts are set
        // through the base class, so every calculation starts from the requested count.
        this.columnCount = spanCount;
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerRef = new WeakReference<>(recyclerView);
        super.setSpanCount(calculateSpanCount(this.columnCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerRef = new WeakReference<>(null);
    }

    /**
     * Picks the span count whose column width comes closest to the reference column width,
     * trying up to nine counts starting at the given one. Until the view has been laid out,
     * the given count is returned and the calculation is repeated after layout.
     */
    protected final int calculateSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = this.recyclerRef.get();
        if (recyclerView == null) {
            return defaultSpanCount;
        }
        if (recyclerView.getWidth() == 0) {
            // A width of zero means the view is not laid out yet. The listener recomputes once
            // layout has run.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            return defaultSpanCount;
        }
        Context context = recyclerView.getContext();
        if (!ScreenUtils.shouldAdaptColumns(context)) {
            return defaultSpanCount;
        }
        int width = recyclerView.getWidth();
        // defaultSpanCount must be positive. Example: reference width 1080 and default 2 give a
        // target of 540. For width 1600, count 2 differs by 260 and 3 by 7. Count 4 differs by
        // 140, which is rising, so 3 is returned.
        int targetColumnWidth = ScreenUtils.getReferenceWidth(context) / defaultSpanCount;
        int previousDiff = Integer.MAX_VALUE;
        int bestDiff = Integer.MAX_VALUE;
        int bestCount = defaultSpanCount;
        int step = 0;
        while (step < 9) {
            int count = defaultSpanCount + step;
            int diff = Math.abs((width / count) - targetColumnWidth);
            if (diff < bestDiff) {
                bestDiff = diff;
                bestCount = count;
            } else if (diff > previousDiff) {
                return bestCount;
            }
            step++;
            previousDiff = diff;
        }
        return bestCount;
    }

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public final void onGlobalLayout() {
            // The listener removes itself first so it runs only once. The pre-16 method is the
            // older name for the same removal.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(columnCount));
        }
    }
}
