/*
 * Covers the cart screen in two settings. Logged out, the lines stored in the phone's CartDao are
 * grouped by tab and store, and the total follows checks and quantity buttons. At login, the
 * phone's lines are uploaded to the server cart, the tabs then show server lines, and paying leads
 * to the goods order form.
 */
package com.lanbelia.kangle.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.lanbelia.kangle.MainActivity;
import com.lanbelia.kangle.Order.FillOrderGoodsActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.CartServiceList;
import com.lanbelia.kangle.bean.GroupShopCar;
import com.lanbelia.kangle.cartpage.CartDao;
import com.lanbelia.kangle.cartpage.fragment.CartGoodsFragment;
import com.lanbelia.kangle.cartpage.fragment.CartServiceHomeFragment;
import com.lanbelia.kangle.cartpage.fragment.CartServiceShopFragment;
import com.lanbelia.kangle.homepage.activity.DetailStoreActivity;
import com.lanbelia.kangle.minepage.activity.LoginActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import server.Member;

public class CartTest extends CartTestBase {

    private MainActivity cart() {
        // This extra makes MainActivity open on the page holding the cart tabs, which the tests
        // then search for.
        return start(MainActivity.class, new Intent().putExtra("intentfragment", "detail"));
    }

    /** The list of a cart tab, once its lines are shown. */
    private ExpandableListView tab(final MainActivity a, final Class<? extends Fragment> type) {
        // A one-slot array lets the lambda hand the found list back to the method.
        final ExpandableListView[] list = new ExpandableListView[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Fragments are searched on every poll. If several match, the last one with a view
                // wins.
                if (type.isInstance(f) && f.getView() != null) list[0] = (ExpandableListView) f.getView().findViewById(R.id.expendinglistview);
            }
            // The wait ends only once the adapter is set, which means the lines have loaded.
            return list[0] != null && list[0].getExpandableListAdapter() != null;
        });
        return list[0];
    }

    private static View child(ExpandableListView list, int group, int child) {
        // A new child view is built from the adapter with no view to reuse. Clicks on it act on
        // the adapter's data, not on a visible row.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static void checkStore(ExpandableListView list, int group) {
        // Clicking a store's check box checks all of that store's lines.
        list.getExpandableListAdapter().getGroupView(group, true, null, list).findViewById(R.id.ischeck).performClick();
    }

    private static String num(CartDao dao, String type, String objId) {
        Cursor c = dao.querynum(new String[]{type, objId});
        // The first column of the first row is the quantity. It is null when the type and object
        // pair has no row, meaning the line was removed.
        String n = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return n;
    }

    @Test
    public void theLoggedOutCartShowsThePhonesLinesByTabWithTheirTotal() {
        CartDao dao = new CartDao(app());
        // Arguments used here are the object id, image, name, tab type ("1" in store, "2" at
        // home), quantity, price, store id and store name.
        dao.insert("1", "/img/service1.png", "中医推拿60分钟", "1", "2", "128.00", "1", "康乐中医养生馆");
        dao.insert("2", "/img/service2.png", "艾灸理疗", "1", "1", "98.00", "1", "康乐中医养生馆");
        dao.insert("9", "/img/service9.png", "上门护理", "2", "1", "150.00", "5", "居家养老服务中心");
        dao.insert("4", "/img/service4.png", "上门足疗", "2", "1", "88.00", "2", "悦享足道");
        MainActivity a = cart();
        // The two type-"1" lines belong to one store, giving one group with two children. The
        // type-"2" lines belong to stores 5 and 2, giving two groups.
        ExpandableListView shop = tab(a, CartServiceShopFragment.class);
        assertEquals(1, shop.getExpandableListAdapter().getGroupCount());
        assertEquals(2, shop.getExpandableListAdapter().getChildrenCount(0));
        // Each store's name opens that store.
        ExpandableListView home = tab(a, CartServiceHomeFragment.class);
        assertEquals(2, home.getExpandableListAdapter().getGroupCount());
        for (int g = 0; g < 2; g++) {
            home.getExpandableListAdapter().getGroupView(g, true, null, home).performClick();
            Intent store = shadowOf(a).getNextStartedActivity();
            assertEquals(DetailStoreActivity.class.getName(), store.getComponent().getClassName());
            String name = ((GroupShopCar) home.getExpandableListAdapter().getGroup(g)).getShopname();
            // Each store name must open the store id given at insert: 悦享足道 was stored with "2" and
            // the other store with "5".
            assertEquals(name.equals("悦享足道") ? "2" : "5", store.getStringExtra("storeid"));
        }

        checkStore(shop, 0);
        // Checking the store gives 128.00 × 2 + 98.00 × 1 = 354.00.
        assertEquals("￥354.00", text(a, R.id.total_pri));
        // One more of the first line; the second line's minus at 1 takes it out of the cart.
        child(shop, 0, 0).findViewById(R.id.btn_add).performClick();
        // The first line goes from 2 to 3: 128.00 × 3 + 98.00 = 482.00. The database count follows
        // at "3".
        assertEquals("￥482.00", text(a, R.id.total_pri));
        assertEquals("3", num(dao, "1", "1"));
        child(shop, 0, 1).findViewById(R.id.btn_minus).performClick();
        // Removing the 98.00 line leaves 3 × 128.00 = 384.00.
        assertEquals("￥384.00", text(a, R.id.total_pri));
        assertEquals(null, num(dao, "1", "2"));
        assertEquals(1, shop.getExpandableListAdapter().getChildrenCount(0));

        // Another tab: the total goes back to 0 and no line stays checked.
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Changing the pager page resets the total and clears the checks of the previous tab.
        assertEquals("￥0.00", text(a, R.id.total_pri));
        assertFalse(((CheckBox) child(shop, 0, 0).findViewById(R.id.ischeck)).isChecked());
        // Ordering needs a member.
        checkStore(tab(a, CartServiceHomeFragment.class), 0);
        click(a, R.id.goto_pay);
        // No member is logged in, so paying opens the login screen instead of an order form.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void atLoginThePhonesCartJoinsTheServerCartWhichTheTabsShow() {
        // A new member with one goods line (type "3", store 6) on the server, plus one service
        // line stored only on the phone.
        Member m = server.state().register("13612345678", "123456");
        m.list("cart").add(onServer(line("c1", "3", "1", "阿胶固元膏500g", "168.00", "1", "6", "康乐健康商城")));
        new CartDao(app()).insert("1", "/img/service1.png", "中医推拿60分钟", "1", "2", "128.00", "1", "康乐中医养生馆");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.input_user_phone, m.phone);
        type(login, R.id.input_user_pass, "123456");
        click(login, R.id.tv_next);
        // Logging in must append the phone's line to the server cart (which then holds 2 lines)
        // and empty the phone's table. Both must happen before the test goes on.
        waitFor(() -> m.list("cart").size() == 2 && new CartDao(app()).queryAllNum() == 0);
        // The uploaded line comes after the existing c1 and keeps its quantity of 2.
        Map<String, Object> uploaded = m.list("cart").get(1);
        assertEquals("中医推拿60分钟", uploaded.get("obj_name"));
        assertEquals("2", uploaded.get("sale_num"));

        MainActivity a = cart();
        ExpandableListView shop = tab(a, CartServiceShopFragment.class);
        // The cart_id the server assigned at upload is what the in-store tab now shows. This means
        // the tab reads the server cart.
        assertEquals(uploaded.get("cart_id"), ((CartServiceList) shop.getExpandableListAdapter().getChild(0, 0)).getCart_id());
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        ExpandableListView goods = tab(a, CartGoodsFragment.class);
        checkStore(goods, 0);
        // One goods line at 168.00 × 1.
        assertEquals("￥168.00", text(a, R.id.total_pri));
        // Goods go to the goods form, with the lines and their total.
        click(a, R.id.goto_pay);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FillOrderGoodsActivity.class.getName(), next.getComponent().getClassName());
        // The form receives the total without the currency sign, next to the serialized list of
        // checked lines.
        assertEquals("168.00", next.getStringExtra("totalprice"));
        List<?> lines = (List<?>) next.getSerializableExtra("fillorder");
        assertEquals(1, lines.size());
        assertEquals("c1", ((CartServiceList) lines.get(0)).getCart_id());
    }
}
