/*
 * Tests the activity tab and a single activity's item list against the test server: listing,
 * keyword search, opening detail screens, and how failed loads and paging behave offline and
 * online. The tab fragment is hosted in a bare screen. Extra seed activities are added for the
 * paging test and removed in finally. Each pull puts the view into its refreshing state before
 * calling the screen's listener, so the waits on isRefreshing see when the screen ends the pull.
 */
package com.lanbelia.kangle.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.activitypage.ActivityFragment;
import com.lanbelia.kangle.activitypage.ActivityListActivity;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.homepage.activity.DetailGoodsActivity;
import com.lanbelia.kangle.homepage.activity.DetailServiceActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityTabTest extends ShopTestBase {

    /** A plain screen to hold the tab, as MainActivity does. */
    public static class Host extends LanbeliaBaseNetActivity {
        /**
         * Empty hooks: the host draws and loads nothing itself, so only the added fragment's views
         * and loads run.
         */
        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void setListener() {
        }
    }

    @Test
    public void activitiesAndAKeywordSearch() {
        final Host host = start(Host.class);
        // commitNow runs the transaction at once, so the fragment's views exist for the
        // findViewById below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ActivityFragment()).commitNow();
        final View list = host.findViewById(R.id.refrshlistview_activit);
        waitFor(() -> rows(list) == 3);
        assertEquals("春季养生节", rowText(list, 0, R.id.tv_storename));
        click(host, R.id.search_img);
        // Searching with an empty box only shows a toast.
        waitForToast("请输入查询条件");
        type(host, R.id.search_content, "老人");
        click(host, R.id.search_img);
        waitFor(() -> rows(list) == 1);
        assertEquals("关爱老人月", rowText(list, 0, R.id.tv_storename));
        row(list, 0).findViewById(R.id.btn_singup).performClick();
        // The sign-up button of the one activity found opens its list with store 5 and activity 3.
        assertEquals("3", opens(host, ActivityListActivity.class, "store_id", "5").getStringExtra("activity_id"));
    }

    @Test
    public void anActivitysServicesAndGoodsOpenTheirPages() {
        ActivityListActivity a = start(ActivityListActivity.class, new Intent().putExtra("store_id", "1").putExtra("activity_id", "1"));
        final View list = a.findViewById(R.id.refrshlistview_activitylist);
        waitFor(() -> rows(list) == 3);
        assertEquals("60分钟", rowText(list, 0, R.id.tv_time));
        // Tapping the first item opens the service detail with id 1; the third item is goods and
        // opens id 9.
        row(list, 0).performClick();
        opens(a, DetailServiceActivity.class, "serviceid", "1");
        row(list, 2).performClick();
        opens(a, DetailGoodsActivity.class, "goodsid", "9");
    }

    @Test
    public void failedLoadsEndThePullAndPagingGoesOnWithTheKeyword() throws Exception {
        // Ten more activities like 关爱老人月 (13 in all, 11 of them found by 老人), each with 11 items.
        List<Map<String, Object>> seed = server.state().seed("activities"), more = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Copies of the third seed activity, with ids 900 to 909 and eleven copies of its
            // first item, so each activity's list has a page of ten and then one more row.
            Map<String, Object> a = new LinkedHashMap<>(seed.get(2));
            a.put("activity_id", "90" + i);
            a.put("items", Collections.nCopies(11, ((List<?>) a.get("items")).get(0)));
            more.add(a);
        }
        seed.addAll(more);
        try {
            // Offline before the start, so the first load of each list fails.
            offline();
            final Host host = start(Host.class);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ActivityFragment()).commitNow();
            final PullToRefreshListView tab = (PullToRefreshListView) host.findViewById(R.id.refrshlistview_activit);
            // With pages of ten, the tab goes from 10 rows to all 13.
            failuresThenPages(tab, 10, 13);
            type(host, R.id.search_content, "老人");
            click(host, R.id.search_img);
            waitFor(() -> rows(tab) == 10);
            // Paging after a search keeps the keyword, so the second page adds only the one
            // remaining match.
            pull(tab, true);
            waitFor(() -> rows(tab) == 11 && !tab.isRefreshing());

            offline();
            ActivityListActivity a = start(ActivityListActivity.class, new Intent().putExtra("store_id", "5").putExtra("activity_id", "900"));
            // Activity 900 has eleven items: ten on page one, then eleven.
            failuresThenPages((PullToRefreshListView) a.findViewById(R.id.refrshlistview_activitylist), 10, 11);
        } finally {
            // The seed is shared by later tests, so it is restored even when an assertion fails.
            seed.removeAll(more);
        }
    }

    /**
     * On a list whose first load failed: a pull-up and a failed pull-down end the pull; once online a pull-down
     * shows page one, a failed pull-up leaves the page as it was and the next one loads page two.
     */
    private void failuresThenPages(final PullToRefreshListView v, final int page, final int all) throws Exception {
        pull(v, true);
        waitFor(() -> !v.isRefreshing());
        pull(v, false);
        waitFor(() -> !v.isRefreshing());
        online();
        pull(v, false);
        waitFor(() -> rows(v) == page && !v.isRefreshing());
        // A pull-up that fails offline must not move the page on, so the next pull-up online still
        // brings page two.
        offline();
        pull(v, true);
        waitFor(() -> !v.isRefreshing());
        online();
        pull(v, true);
        waitFor(() -> rows(v) == all && !v.isRefreshing());
    }

    /** A pull down or up as the user releases it: the header or footer shows until the screen ends the refresh. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void pull(PullToRefreshListView v, boolean up) throws Exception {
        // Puts the view into its refreshing state first, so isRefreshing stays true until the
        // screen completes the refresh that the listener call starts.
        v.setRefreshing(false);
        if (up) {
            pullUp(v);
        } else {
            Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener2) f.get(v)).onPullDownToRefresh(v);
        }
    }
}
