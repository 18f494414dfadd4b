/*
 * Exercises the shop's list screens against the test server's data: recommended stores, services
 * and goods, a store's more-goods, more-services and today's-specials lists, and the comment list.
 * Each test starts a screen with the intent extras it reads and uses list() to wait until the list
 * shows the row count the server data gives. It then reads row text and clicks a row to check
 * which detail screen is started with which id extra. opens() takes the started intent off
 * Robolectric's queue, so each click must be checked before the next click.
 */
package com.lanbelia.kangle.shop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.homepage.activity.CommendlistActivity;
import com.lanbelia.kangle.homepage.activity.DetailGoodsActivity;
import com.lanbelia.kangle.homepage.activity.DetailServiceActivity;
import com.lanbelia.kangle.homepage.activity.DetailStoreActivity;
import com.lanbelia.kangle.homepage.activity.MoreGoodsActivity;
import com.lanbelia.kangle.homepage.activity.MoreJrtjActivity;
import com.lanbelia.kangle.homepage.activity.MoreServiceActivity;
import com.lanbelia.kangle.homepage.activity.MoreServiceSActivity;
import com.lanbelia.kangle.homepage.activity.RecommendGoodsActivity;
import com.lanbelia.kangle.homepage.activity.RecommendServiceActivity;
import com.lanbelia.kangle.homepage.activity.RecommendStoreActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends ShopTestBase {

    /** The list of the screen once it shows n rows. */
    private View list(final Activity a, int id, final int n) {
        final View list = a.findViewById(id);
        // rows() gives -1 until the adapter is set, so this wait passes only once a reply has
        // filled the list with exactly n rows.
        waitFor(() -> rows(list) == n);
        return list;
    }

    @Test
    public void recommendedStoresServicesAndGoods() {
        RecommendStoreActivity stores = start(RecommendStoreActivity.class, new Intent().putExtra("auth", "2"));
        View l = list(stores, R.id.refreshGridview, 3);
        assertEquals("悦享足道", rowText(l, 0, R.id.item_recommend_service_name));
        assertEquals("国家认证四星级", rowText(l, 0, R.id.item_recommend_gridview_item_renzheng));
        // The click goes straight to the list's item listener with position 2; the store expected
        // there has id 6, which opens() checks on the started intent.
        lv(l).performItemClick(null, 2, 0);
        opens(stores, DetailStoreActivity.class, "storeid", "6");
        RecommendServiceActivity services = start(RecommendServiceActivity.class, new Intent().putExtra("type", "2"));
        list(services, R.id.refreshGridview, 6);
        RecommendGoodsActivity goods = start(RecommendGoodsActivity.class, new Intent().putExtra("type", "3"));
        l = list(goods, R.id.refreshGridview, 4);
        // Position 3 of the four goods rows is expected to open goods 5.
        lv(l).performItemClick(null, 3, 0);
        opens(goods, DetailGoodsActivity.class, "goodsid", "5");
    }

    @Test
    public void aStoresMoreListsOpenTheirItems() {
        MoreGoodsActivity goods = start(MoreGoodsActivity.class, new Intent().putExtra("store_id", "6"));
        View l = list(goods, R.id.refrshlistview_moreservice, 6);
        assertEquals("￥168.00", rowText(l, 0, R.id.tv_price1));
        MoreServiceActivity services = start(MoreServiceActivity.class, new Intent().putExtra("type", "1").putExtra("store_id", "5"));
        list(services, R.id.refrshlistview_moreservice, 3);
        MoreServiceSActivity others = start(MoreServiceSActivity.class, new Intent().putExtra("services_id", "10").putExtra("store_id", "5"));
        l = list(others, R.id.refrshlistview_moreservice, 2);
        // row() builds the row through the adapter, so this click reaches the listener the adapter
        // put on the row, not the list's item listener.
        row(l, 0).performClick();
        opens(others, DetailServiceActivity.class, "serviceid", "11");
        MoreJrtjActivity jinri = start(MoreJrtjActivity.class, new Intent().putExtra("store_id", "1"));
        l = list(jinri, R.id.refrshlistview_moreservice, 2);
        row(l, 0).performClick();
        opens(jinri, DetailServiceActivity.class, "serviceid", "1");
        // A goods row reused for a service shows the time again.
        ListView v = (ListView) lv(l);
        // getView is asked for the first data row, past the headers, with row 1's goods view as
        // the view to reuse. The adapter must set tv_time back to visible, or a service shown in a
        // recycled goods row would keep it hidden.
        assertEquals(View.VISIBLE, v.getAdapter().getView(v.getHeaderViewsCount(), row(l, 1), v).findViewById(R.id.tv_time).getVisibility());
        // A goods special opens the goods page.
        row(l, 1).performClick();
        opens(jinri, DetailGoodsActivity.class, "goodsid", "9");
    }

    @Test
    public void offlineAPullEndsAndSaysWhy() throws Exception {
        offline();
        // screens and ids are paired by index, each screen's pull-to-refresh view id at the same
        // place, so both arrays must keep the same length and order.
        Class<?>[] screens = {MoreGoodsActivity.class, MoreServiceActivity.class, MoreServiceSActivity.class, RecommendGoodsActivity.class,
                RecommendServiceActivity.class, RecommendStoreActivity.class, CommendlistActivity.class};
        int[] ids = {R.id.refrshlistview_moreservice, R.id.refrshlistview_moreservice, R.id.refrshlistview_moreservice,
                R.id.refreshGridview, R.id.refreshGridview, R.id.refreshGridview, R.id.refrshlv};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) screens[i]);
            final PullToRefreshBase<?> l = (PullToRefreshBase<?>) a.findViewById(ids[i]);
            // A failed pull-down closes its indicator and tells the network failed.
            pullDown(l);
            waitFor(() -> !l.isRefreshing());
            assertEquals("网络连接失败,请检查网络", ShadowToast.getTextOfLatestToast());
            // With no page come yet, a pull-up has no more data.
            pullUp(l);
            // The wait compares the toast text rather than counting toasts, because the
            // network-failure toast is still the latest one when pullUp returns.
            waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
