/*
 * Checks how the order list shows each kind of order by tab and pages it ten at a time, and how a
 * tapped row or an order number opens the details screen. Orders are seeded with order() and the
 * list is moved with pullList() before rows are read and compared with the seeded numbers and
 * states.
 */
package com.lanbelia.kangle.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.lanbelia.kangle.Order.OrderDetailsActivity;
import com.lanbelia.kangle.Order.OrderListActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.wed.ListViewForScrollView;

import org.junit.Test;

import java.time.Duration;

import server.Member;

public class OrderListTest extends OrderTestBase {

    @Test
    public void eachKindIsListedByStateAndPagedTenAtATime() throws Exception {
        Member m = login();
        // Thirteen door orders, D1 to D13, give a first page of 10 and a second page of 3, and D13
        // at state 4 is the only one in the to-comment tab.
        for (int i = 1; i <= 12; i++) order(m, "todoor", "D" + i, "3");
        order(m, "todoor", "D13", "4");
        order(m, "tostore", "S1", "1");
        order(m, "goods", "G1", "10");
        order(m, "goods", "G2", "20");

        final OrderListActivity a = start(OrderListActivity.class, listOf(2, 0));
        assertEquals("上门订单", text(a, R.id.tv_title_name));
        waitFor(() -> rows(a) == 10);
        // The list shows the newest order first, so the last seeded order heads it and D1 ends it
        // at index 12.
        assertEquals("单号-D13", rowText(a, 0, R.id.order_orderid));
        assertEquals("待评价", rowText(a, 0, R.id.order_ordertype));
        pullList(a, true);
        waitFor(() -> rows(a) == 13);
        assertEquals("单号-D1", rowText(a, 12, R.id.order_orderid));
        // A pull past the last page adds nothing and reports that there are no more orders.
        pullList(a, true);
        waitForToast("已无更多订单");
        // A pull down reloads from the first page, replacing the 13 rows with 10.
        pullList(a, false);
        waitFor(() -> rows(a) == 10);

        click(a, R.id.daipingjia_order);
        waitFor(() -> rows(a) == 1);
        assertEquals("单号-D13", rowText(a, 0, R.id.order_orderid));

        final OrderListActivity store = start(OrderListActivity.class, listOf(1, 1));
        assertEquals("到店订单", text(store, R.id.tv_title_name));
        waitFor(() -> rows(store) == 1);
        assertEquals("待确认", rowText(store, 0, R.id.order_ordertype));

        final OrderListActivity goods = start(OrderListActivity.class, listOf(3, 0));
        assertEquals("产品订单", text(goods, R.id.tv_title_name));
        assertEquals("待付款", text(goods, R.id.daiqueren_order));
        waitFor(() -> rows(goods) == 2);
        // Newest first again: G2 at state 20 is at index 0 and G1 is at index 1.
        assertEquals("单号-G1", rowText(goods, 1, R.id.order_orderid));
        // A paid order waiting to ship can be cancelled, not paid again.
        assertEquals(View.GONE, row(goods, 0).findViewById(R.id.order_zhifu).getVisibility());
        assertEquals(View.VISIBLE, row(goods, 0).findViewById(R.id.order_quxiaodingdan).getVisibility());
        click(goods, R.id.daifuwu_order);
        waitForToast("暂无订单");
        waitFor(() -> rows(goods) == 0);
    }

    @Test
    public void aTappedRowOpensThatOrdersDetails() throws Exception {
        Member m = login();
        order(m, "todoor", "D1", "3");
        order(m, "todoor", "D2", "4");
        final OrderListActivity a = start(OrderListActivity.class, listOf(2, 0));
        waitFor(() -> rows(a) == 2);
        ListView lv = pull(a).getRefreshableView();
        // performItemClick takes a ListView position, which counts header views, so the first row
        // is at getHeaderViewsCount().
        lv.performItemClick(row(a, 0), lv.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("D2", intent.getStringExtra("order_sn"));
        // A door order opens its details with pay_type "1", while the goods order below is opened
        // with "2".
        assertEquals("1", intent.getStringExtra("pay_type"));

        final OrderDetailsActivity d = start(OrderDetailsActivity.class, intent);
        waitFor(() -> text(d, R.id.orderdetails_sn).equals("D2"));
        assertEquals("待评价", text(d, R.id.orderdetails_state));
        assertEquals("联系人：张三", text(d, R.id.orderdetails_contact));
        assertEquals("￥128.00", text(d, R.id.orderdetails_amount));
        ListViewForScrollView items = (ListViewForScrollView) d.findViewById(R.id.order_details_listview);
        assertEquals(1, items.getAdapter().getCount());

        order(m, "goods", "G1", "20");
        final OrderDetailsActivity g = start(OrderDetailsActivity.class,
                new Intent().putExtra("order_sn", "G1").putExtra("pay_type", "2"));
        waitFor(() -> text(g, R.id.orderdetails_sn).equals("G1"));
        assertEquals("待发货", text(g, R.id.orderdetails_state));

        // An order number the server does not know ends in a toast instead of details.
        start(OrderDetailsActivity.class, new Intent().putExtra("order_sn", "X9").putExtra("pay_type", "1"));
        waitForToast("订单不存在");

        // Another tab, whose orders don't come: none of the rows of the tab left stays shown.
        offline();
        click(a, R.id.daipingjia_order);
        // While offline the new tab's load fails, and after a short idle the list must no longer
        // hold any row of the previous tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < lv.getChildCount(); i++) assertNull(lv.getChildAt(i).findViewById(R.id.order_orderid));
    }
}
