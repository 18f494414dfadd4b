/*
 * Turns a ViewPager one page forward every 3 seconds while it is attached to a window. A
 * self-reposting runnable is started on attach and removed on detach. The next page is computed
 * from the position the host last passed in, not from the pager itself.
 */
package com.lanbelia.kangle.wed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager that turns to the page after the current position every few seconds while it is shown.
 * The host reports the page the user swiped to with setCurrentPosition.
 */
public class ViewPagerAuto extends ListViewPage {
    private static final int DELAY = 3000;
    /**
     * Only setCurrentPosition changes this value. Unless the host updates it on every page change,
     * each tick aims at the same page.
     */
    private int position;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // There is no wrap-around: at the last page nothing turns, but the loop keeps ticking.
            if (getAdapter() != null && getAdapter().getCount() > position + 1) {
                setCurrentItem(position + 1);
            }
            // Reposting keeps the loop alive until removeCallbacks in onDetachedFromWindow.
            postDelayed(this, DELAY);
        }
    };

    public ViewPagerAuto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPosition(int position) {
        this.position = position;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(next, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing before super.onDetachedFromWindow leaves no tick pending. A later attach then
        // starts a single new chain.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
