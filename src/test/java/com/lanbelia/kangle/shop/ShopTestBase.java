/*
 * Adds list and navigation helpers on top of AppTest for the shop tests. lv() unwraps a
 * pull-to-refresh view to its inner AbsListView, and rows(), row() and rowText() all go through
 * it, skipping ListView header rows. next() and opens() read Robolectric's queue of started
 * intents. pullUp() and pullDown() call the pull-to-refresh listener directly instead of
 * simulating a gesture.
 */
package com.lanbelia.kangle.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanbelia.kangle.AppTest;

import java.lang.reflect.Field;

/**
 * Lists (plain, grid or pull-to-refresh) and their rows, and the screens started, for the shop screens.
 */
public abstract class ShopTestBase extends AppTest {

    /**
     * A view that is neither a pull-to-refresh view nor an AbsListView throws ClassCastException.
     */
    protected static AbsListView lv(View v) {
        return v instanceof PullToRefreshBase ? (AbsListView) ((PullToRefreshBase<?>) v).getRefreshableView() : (AbsListView) v;
    }

    private static int headers(AbsListView l) {
        return l instanceof ListView ? ((ListView) l).getHeaderViewsCount() : 0;
    }

    /** The rows shown (-1 before the first reply). */
    protected static int rows(View list) {
        AbsListView l = lv(list);
        // Headers and footers are part of a ListView's adapter count: 5 entries with one header
        // and one footer give 3 rows. A grid has neither.
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - headers(l) - (l instanceof ListView ? ((ListView) l).getFooterViewsCount() : 0);
    }

    protected static View row(View list, int i) {
        AbsListView l = lv(list);
        // Position i is moved past the headers (with one header, row 0 is adapter position 1). A
        // new view is built with nothing to reuse, so it is not the view on screen.
        return l.getAdapter().getView(i + headers(l), null, l);
    }

    protected static String rowText(View list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    protected static Intent next(Activity a) {
        // Robolectric removes the intent it returns; the result is null when nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Checks that the screen started type with key = value, and returns that intent. */
    protected static Intent opens(Activity a, Class<?> type, String key, String value) {
        Intent i = next(a);
        // If no screen was started, i is null and this line throws NullPointerException.
        assertEquals(type.getName(), i.getComponent().getClassName());
        assertEquals(value, i.getStringExtra(key));
        return i;
    }

    /** A pull-up on the list, as its refresh listener gets it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void pullUp(PullToRefreshBase v) throws Exception {
        // Reads the library's private listener field. A screen that set only a plain
        // OnRefreshListener leaves this field null, and the call below then throws.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) f.get(v)).onPullUpToRefresh(v);
    }

    /** A pull-down as the gesture leaves the list: refreshing, and its refresh listener told. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void pullDown(PullToRefreshBase v) throws Exception {
        // Entering the refreshing state first gives callers a refresh to wait on; the listener is
        // then called by hand.
        v.setRefreshing(false);
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) f.get(v)).onPullDownToRefresh(v);
    }
}
