/*
 * A plain ViewPager that declares only the constructor layout inflation calls. ViewPagerAuto
 * builds its timed page turns on top of it.
 */
package com.lanbelia.kangle.wed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home page's banner pager; the page turns are driven by its host.
 */
public class ListViewPage extends ViewPager {

    public ListViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
