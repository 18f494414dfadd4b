/*
 * Builds orders in a member's order list in the shape the test server keeps them, and reads the
 * order list screen through its pull-to-refresh list. order builds one entry and adds it, listOf
 * makes the launch Intent, and rows, row and rowText count and render rows through the ListView's
 * adapter while skipping header and footer views. pullList calls the screen's own refresh listener
 * the way a finished pull would.
 */
package com.lanbelia.kangle.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.kangle.AppTest;
import com.lanbelia.kangle.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import server.Member;
import server.Reply;

/**
 * Orders as the cart's endpoints leave them, and the order list's rows.
 */
public abstract class OrderTestBase extends AppTest {

    /** A service order ("todoor" / "tostore", by order_services_sn) or a goods order ("goods", by order_sn). */
    protected static Map<String, Object> order(Member m, String kind, String sn, String state) {
        // Fields every kind shares; the branch below adds the number field, order_type and the
        // item list, which differ by kind.
        Map<String, Object> o = Reply.map("kind", kind, "order_state", state, "store_id", "1", "store_name", "康乐中医养生馆",
                "store_tel", "010-64001001", "order_amount", "128.00", "add_time", "2024-05-20 10:30:00",
                "connect_person", "张三", "connect_phone", "13800000000", "connect_remarks", "请准时");
        if (kind.equals("goods")) {
            o.putAll(Reply.map("order_sn", sn, "pay_sn", "P" + sn, "order_type", "3", "goods_info", Arrays.asList(
                    Reply.map("goods_id", "1", "goods_name", "阿胶固元膏500g", "goods_price", "168.00", "goods_num", "1"))));
        } else {
            o.putAll(Reply.map("order_services_sn", sn, "order_type", kind.equals("tostore") ? "1" : "2",
                    "services_record_time", "2024-05-21 10:00", "services_info", Arrays.asList(
                    Reply.map("services_id", "1", "services_name", "中医推拿60分钟", "services_price", "128.00", "services_num", "1"))));
        }
        m.list("orders").add(o);
        return o;
    }

    protected static Intent listOf(int ordertype, int orderState) {
        return new Intent().putExtra("ordertype", ordertype).putExtra("order_state", orderState);
    }

    protected static PullToRefreshListView pull(Activity a) {
        return (PullToRefreshListView) a.findViewById(R.id.orderlist);
    }

    /** The order rows shown (-1 before the first reply). */
    protected static int rows(Activity a) {
        ListView lv = pull(a).getRefreshableView();
        // The adapter the ListView returns also counts its header and footer views, so they are
        // subtracted; before the first reply there is no adapter, and -1 tells that apart from an
        // empty list of 0.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    protected static View row(Activity a, int i) {
        ListView lv = pull(a).getRefreshableView();
        // Row i is offset past the header views and rendered fresh with no convertView.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    protected static String rowText(Activity a, int i, int id) {
        return ((TextView) row(a, i).findViewById(id)).getText().toString();
    }

    /** What the list does when the user pulls it (down or up) and lets go. */
    @SuppressWarnings("unchecked")
    protected static void pullList(Activity a, boolean up) throws Exception {
        // The listener sits in a private field of the library's base class, so reflection reaches
        // it; calling it runs the screen's pull-down or pull-up handling without any touch events.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(pull(a));
        if (up) {
            l.onPullUpToRefresh(pull(a));
        } else {
            l.onPullDownToRefresh(pull(a));
        }
    }
}
