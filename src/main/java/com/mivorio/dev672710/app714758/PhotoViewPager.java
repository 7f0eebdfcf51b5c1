/*
 * Adds to ViewPager only the package-visible pendingState field, which other code of the package
 * sets and reads; the constructor takes XML attributes, so the pager is inflated from a layout.
 */
package com.mivorio.dev672710.app714758;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the photo screen.
 */
public class PhotoViewPager extends ViewPager {
    /** A saved state still to be applied; dropped once a page is selected. */
    Parcelable pendingState;

    public PhotoViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
