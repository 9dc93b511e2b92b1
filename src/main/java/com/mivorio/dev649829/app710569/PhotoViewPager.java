/*
 * A ViewPager the layout inflater can build from XML through its two-argument constructor.
 */
package com.mivorio.dev649829.app710569;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The gallery's pager, R.id.pager in R.layout.photo_main.
 */
public class PhotoViewPager extends ViewPager {
    Object e;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
