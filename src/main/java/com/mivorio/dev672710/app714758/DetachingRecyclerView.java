/*
 * A RecyclerView that gives up its adapter whenever it leaves the window, so a detached list does
 * not keep the adapter or its views.
 */
package com.mivorio.dev672710.app714758;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DetachingRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // True also removes and recycles the current item views.
        swapAdapter(null, true);
    }
}
