/*
 * ViewPager that carries an activeItem reference for code in this package; the two constructors
 * match the framework's, and the second is the one layout inflation calls.
 */
package com.mivorio.dev672710.app718101;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    /** The page item in use; cleared whenever another page is selected. */
    Object activeItem;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
