package com.mivorio.dev648448.app713880;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager; currentPageTarget is the page a pending move aims at, cleared once a page is
 * selected.
 */
public class PhotoViewPager extends ViewPager {
    Integer currentPageTarget;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
