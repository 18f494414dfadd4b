/*
 * Drives the search screens against the test server: the default page's hot words and kind switch,
 * then the shop, goods and service result lists with their filter and sort popups, paging and
 * refreshes. Each result list is read through the unwrapped adapter of its PullToRefreshListView,
 * and the waits poll Callables over that adapter's rows. Pulls are made by calling the private
 * refresh listener the screen registered. A test that needs a city or area sets it itself, because
 * the location singleton is reset before each test, and any seed change is undone in a finally
 * block.
 */
package com.lanbelia.kangle.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.kangle.AppTest;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.SearchPage.DefaultSearchPageActivity;
import com.lanbelia.kangle.SearchPage.MerchSearchActivity;
import com.lanbelia.kangle.SearchPage.ServiceSearchActivity;
import com.lanbelia.kangle.SearchPage.ShopSearchActivity;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.wed.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class SearchTest extends AppTest {

    @Before
    public void noLocation() {
        // CityLocationUtils is a singleton, so ids set by one test would otherwise carry into the
        // next.
        CityLocationUtils.getInstance().setCityId(null);
        CityLocationUtils.getInstance().setAreaId(null);
    }

    @Test
    public void aHotWordOrATypedKeywordOpensTheSearchOfTheChosenKind() {
        final DefaultSearchPageActivity a = start(DefaultSearchPageActivity.class);
        final FlowLayout tags = (FlowLayout) a.findViewById(R.id.flowLayout);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tags.getChildCount() == 7;
            }
        });
        assertEquals("中医推拿", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        // Tapping a hot word starts a search straight away; its intent is replayed to check the
        // results.
        Intent hot = shadowOf(a).getNextStartedActivity();
        assertEquals(ServiceSearchActivity.class.getName(), hot.getComponent().getClassName());
        ServiceSearchActivity s = start(ServiceSearchActivity.class, hot);
        waitForColumn(s, R.id.merch_name, "中医推拿60分钟");

        click(a, R.id.text_select);
        // Switches the kind to goods through the selector popup, and the label then shows it.
        popup().getContentView().findViewById(R.id.pop_merch).performClick();
        assertEquals("商品", text(a, R.id.text_select));
        type(a, R.id.search_content, " 阿胶 ");
        click(a, R.id.search_img);
        Intent typed = shadowOf(a).getNextStartedActivity();
        assertEquals(MerchSearchActivity.class.getName(), typed.getComponent().getClassName());
        // The keyword is trimmed before it is passed on.
        assertEquals("阿胶", typed.getStringExtra("content"));
    }

    @Test
    public void shopsAreFoundByKeywordFilteredByStarAndSortedByScoreAndDistance() {
        CityLocationUtils.getInstance().setCityId("36");
        CityLocationUtils.getInstance().setAreaId("38");
        ShopSearchActivity a = start(ShopSearchActivity.class, new Intent().putExtra("content", ""));
        // The chosen area's shops come first.
        waitForColumn(a, R.id.shop_name, "悦享足道", "康乐中医养生馆", "美丽人生美体中心", "安心母婴护理中心", "夕阳红居家养老服务站", "康乐健康商城");
        choose(a, R.id.star_level, R.id.four);
        waitForColumn(a, R.id.shop_name, "悦享足道", "安心母婴护理中心");
        assertEquals("国家认证四星级", column(a, R.id.star_level).get(0));
        // Sorting by score brings back all six shops, so the star filter does not stay on once a
        // sort is picked.
        choose(a, R.id.popularity, R.id.text_good);
        waitForColumn(a, R.id.shop_name, "康乐中医养生馆", "安心母婴护理中心", "夕阳红居家养老服务站", "悦享足道", "美丽人生美体中心", "康乐健康商城");
        choose(a, R.id.popularity, R.id.text_more);
        waitForColumn(a, R.id.shop_name, "康乐健康商城", "康乐中医养生馆", "悦享足道", "美丽人生美体中心", "夕阳红居家养老服务站", "安心母婴护理中心");
        choose(a, R.id.distance, R.id.text_updown);
        waitForColumn(a, R.id.shop_name, "悦享足道", "夕阳红居家养老服务站", "康乐中医养生馆", "美丽人生美体中心", "康乐健康商城", "安心母婴护理中心");
        // Only the two shops whose names contain the keyword remain.
        type(a, R.id.search_content, "康乐");
        click(a, R.id.search_img);
        waitForColumn(a, R.id.shop_name, "康乐中医养生馆", "康乐健康商城");
    }

    @Test
    public void goodsAreSortedByPriceAndSalesAndFilteredByCategory() {
        final MerchSearchActivity a = start(MerchSearchActivity.class, new Intent().putExtra("content", ""));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both loads have to land first: ten result rows and three entries in the screen's
                // private parerentlist.
                return column(a, R.id.merch_name).size() == 10 && ((List<?>) field(a, "parerentlist")).size() == 3;
            }
        });
        choose(a, R.id.Price, R.id.text_downup);
        waitForColumn(a, R.id.price_now, "59.00", "68.00", "80.00", "89.00", "128.00", "139.00", "168.00", "198.00", "199.00", "259.00");
        choose(a, R.id.popularity, R.id.text_more);
        // The sort by count is awaited on its first row, and only then is the third row checked.
        waitFor(first(a, R.id.evaluation, "560人预约"));
        assertEquals("260人预约", column(a, R.id.evaluation).get(2));
        click(a, R.id.sort);
        View pop = popup().getContentView();
        // Picks the second entry in the left list, then the first child the right list shows,
        // which narrows the goods to two.
        row((ListView) pop.findViewById(R.id.listview1), 1).performClick();
        TextView child = (TextView) row((ListView) pop.findViewById(R.id.listview2), 0);
        assertEquals("理疗器械", child.getText().toString());
        child.performClick();
        waitForColumn(a, R.id.merch_name, "上臂式电子血压计", "颈椎按摩仪");
    }

    @Test
    public void servicesPageOnAndANewSearchOrAPullDownStartsAtPageOne() throws Exception {
        CityLocationUtils.getInstance().setCityId("36");
        CityLocationUtils.getInstance().setAreaId("41");
        final ServiceSearchActivity a = start(ServiceSearchActivity.class, new Intent().putExtra("content", ""));
        // With area 41 the first page holds ten services and the second holds two, so a pull-up
        // makes 12.
        waitFor(size(a, 10));
        assertEquals(Arrays.asList("瘦身减肥疗程", "精油美体护理"), column(a, R.id.merch_name).subList(0, 2));
        PullToRefreshBase.OnRefreshListener2<ListView> pull = pull(a);
        pull.onPullUpToRefresh(a.pullToRefresh);
        waitFor(size(a, 12));
        // A pull-down drops back to page one; told checks right away that the list heard of the
        // cleared rows.
        pull.onPullDownToRefresh(a.pullToRefresh);
        told(a);
        waitFor(size(a, 10));
        pull.onPullUpToRefresh(a.pullToRefresh);
        waitFor(size(a, 12));
        type(a, R.id.search_content, "推拿");
        click(a, R.id.search_img);
        // The new search replaces the twelve rows with its single match.
        waitForColumn(a, R.id.merch_name, "中医推拿60分钟");

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((List<?>) field(a, "parerentlist")).size() == 4;
            }
        });
        click(a, R.id.sort);
        View pop = popup().getContentView();
        // With no left-hand entry picked first, the third child of the right list narrows the
        // results to one service.
        row((ListView) pop.findViewById(R.id.listview2), 2).performClick();
        waitForColumn(a, R.id.merch_name, "足疗保健套餐");
    }

    @Test
    public void goodsAndShopsPageOnAndAPullDownOrANewSearchStartsAtPageOne() throws Exception {
        // One goods and five shops more, so that each list has a second page of one row.
        List<Map<String, Object>> goods = server.state().seed("goods"), shops = server.state().seed("stores"), more = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            more.add(new LinkedHashMap<>(shops.get(0)));
            // Ids 90 to 94 keep the added shops distinct from one another.
            more.get(i).put("store_id", "9" + i);
        }
        Map<String, Object> g = new LinkedHashMap<>(goods.get(0));
        g.put("goods_id", "99");
        goods.add(g);
        shops.addAll(more);
        try {
            pagesFromOne(start(MerchSearchActivity.class, new Intent().putExtra("content", "")));
            ShopSearchActivity s = start(ShopSearchActivity.class, new Intent().putExtra("content", ""));
            waitFor(size(s, 10));
            // The distance popup closed without a choice.
            click(s, R.id.distance);
            // Dismissing it this way must leave paging working as before.
            popup().dismiss();
            pagesFromOne(s);
        } finally {
            goods.remove(g);
            shops.removeAll(more);
        }
    }

    /**
     * Page two, page one by a pull-down (the list told at once that its rows are gone), page two again, then a
     * new search from page one; the list keeps one adapter.
     */
    private void pagesFromOne(Activity a) throws Exception {
        PullToRefreshBase.OnRefreshListener2<ListView> pull = pull(a);
        PullToRefreshListView v = (PullToRefreshListView) a.findViewById(R.id.pullToRefresh);
        waitFor(size(a, 10));
        // Kept so the test can check that paging appends to this same adapter instead of setting a
        // new one.
        ListAdapter adapter = adapter(a);
        pull.onPullUpToRefresh(v);
        waitFor(size(a, 11));
        assertSame(adapter, adapter(a));
        pull.onPullDownToRefresh(v);
        told(a);
        waitFor(size(a, 10));
        pull.onPullUpToRefresh(v);
        waitFor(size(a, 11));
        // Searching again with the same empty keyword reloads from page one, back to ten rows.
        click(a, R.id.search_img);
        waitFor(size(a, 10));
    }

    /** The result list was told of each change of its rows, as its next layout pass checks. */
    private static void told(Activity a) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pullToRefresh)).getRefreshableView();
        // ListView keeps its own item count, which changes only when the adapter notifies it; a
        // mismatch here is what would make the next layout pass throw.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the popup of a filter tab and taps one of its choices. */
    private static void choose(Activity a, int tab, int choice) {
        click(a, tab);
        // The popup is the one the tab click just opened, taken as the application's latest popup
        // window.
        popup().getContentView().findViewById(choice).performClick();
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The adapter of the screen's result list. */
    private static ListAdapter adapter(Activity a) {
        ListAdapter adapter = ((PullToRefreshListView) a.findViewById(R.id.pullToRefresh)).getRefreshableView().getAdapter();
        // ListView wraps the adapter in a HeaderViewListAdapter when it has header or footer
        // views; unwrapping gives the screen's own adapter, so counts hold only result rows and
        // the identity check compares the screen's object.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The texts of view id in every row of the screen's result list. */
    private static List<String> column(Activity a, int id) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pullToRefresh)).getRefreshableView();
        ListAdapter adapter = adapter(a);
        List<String> l = new ArrayList<>();
        // A missing adapter gives an empty list, so a wait keeps polling instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is rendered fresh with no convertView, so every row the adapter holds is
            // read, not just the ones on screen.
            l.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return l;
    }

    private void waitForColumn(final Activity a, final int id, final String... texts) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The match must be exact in order and length; one extra or missing row keeps the
                // wait going.
                return column(a, id).equals(Arrays.asList(texts));
            }
        });
    }

    private static Callable<Boolean> first(final Activity a, final int id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                List<String> l = column(a, id);
                return !l.isEmpty() && l.get(0).equals(text);
            }
        };
    }

    private static Callable<Boolean> size(final Activity a, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter adapter = adapter(a);
                return adapter != null && adapter.getCount() == n;
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static PullToRefreshBase.OnRefreshListener2<ListView> pull(Activity a) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        // The listener sits in a private field of the library's base class; calling it directly
        // runs the screen's pull handling without touch events.
        return (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(a.findViewById(R.id.pullToRefresh));
    }

    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // Unchecked, so it can be called from the Callable bodies, whose call methods declare
            // no exceptions.
            throw new RuntimeException(e);
        }
    }
}
