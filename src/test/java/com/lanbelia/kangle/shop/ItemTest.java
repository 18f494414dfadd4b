/*
 * Tests the service and goods detail screens against the test server: the offer countdown, the
 * first comment, adding to the server cart when logged in or to the phone's cart when logged out,
 * the paged comment list, items whose details never came, and the big-image viewer. Any test that
 * changes the shared seed registers an undo Runnable, and these run after each test so the next
 * one sees the seed's original values.
 */
package com.lanbelia.kangle.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.cartpage.CartDao;
import com.lanbelia.kangle.homepage.activity.BigimageActivity;
import com.lanbelia.kangle.homepage.activity.CommendlistActivity;
import com.lanbelia.kangle.homepage.activity.DetailGoodsActivity;
import com.lanbelia.kangle.homepage.activity.DetailServiceActivity;
import com.lanbelia.kangle.utils.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Member;
import server.Reply;

public class ItemTest extends ShopTestBase {

    /**
     * Undo steps for seed changes, run after each test in the order they were added.
     */
    private final List<Runnable> undo = new ArrayList<>();

    @After
    public void restoreSeed() {
        for (Runnable r : undo) r.run();
    }

    /** Makes the item's offer end in 3.5 hours, so the detail counts down (under a day). */
    private void endsSoon(String kind, String idField, String id) {
        final Map<String, Object> o = server.state().find(kind, idField, id);
        // The end is in seconds since the epoch: now in seconds plus 12600, which is 3.5 × 3600,
        // so the countdown reads 0 days and 3 hours. put returns the old value, and the undo step
        // writes it back.
        final Object end = o.put("activity_end_date", String.valueOf(System.currentTimeMillis() / 1000 + 12600));
        undo.add(() -> o.put("activity_end_date", end));
    }

    @Test
    public void serviceCountsDownShowsCommentAndGoesIntoTheServerCart() {
        endsSoon("services", "services_id", "3");
        Member m = login();
        final DetailServiceActivity a = start(DetailServiceActivity.class, new Intent().putExtra("serviceid", "3"));
        waitFor(() -> text(a, R.id.tv_name).equals("足疗保健套餐"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_daojishi).getVisibility());
        // The shown text is passed as the failure message, so a wrong countdown reports what was
        // actually displayed.
        assertTrue(text(a, R.id.daojishi_tv), text(a, R.id.daojishi_tv).startsWith("0天3时"));
        assertEquals("赵先生", text(a, R.id.tv_username));
        assertEquals("0", text(a, R.id.service_detail_cart_count));
        // After one tap on add, the line put into the cart has quantity 2.
        click(a, R.id.btn_add);
        click(a, R.id.btn_addshopping);
        waitFor(() -> text(a, R.id.service_detail_cart_count).equals("1"));
        Map<String, Object> line = m.list("cart").get(0);
        // Both sides are built as key/value pairs, so one assertion checks obj_id 3 with
        // order_type 1 and sale_num 2 with price 88.00.
        assertEquals(Reply.map("3", "1", "2", "88.00"), Reply.map(line.get("obj_id"), line.get("order_type"), line.get("sale_num"), line.get("sale_price")));
    }

    @Test
    public void goodsCountsDownInSecondsAndGoesIntoTheServerCart() {
        endsSoon("goods", "goods_id", "5");
        Member m = login();
        final DetailGoodsActivity a = start(DetailGoodsActivity.class, new Intent().putExtra("goodsid", "5"));
        waitFor(() -> text(a, R.id.tv_goods_name).equals("上臂式电子血压计"));
        // The end comes in seconds; 3.5 hours, not 12.6 seconds.
        assertTrue(text(a, R.id.daojishi_tv), text(a, R.id.daojishi_tv).startsWith("0天3时"));
        assertEquals("周先生", text(a, R.id.tv_username));
        click(a, R.id.btn_addshopping);
        waitForToast("成功加入购物车");
        waitFor(() -> text(a, R.id.service_detail_cart_count).equals("1"));
        // Goods lines carry order_type 3.
        assertEquals("3", m.list("cart").get(0).get("order_type"));
        assertEquals("5", m.list("cart").get(0).get("obj_id"));
    }

    @Test
    public void loggedOutTheCartIsOnThePhone() {
        final DetailGoodsActivity a = start(DetailGoodsActivity.class, new Intent().putExtra("goodsid", "9"));
        waitFor(() -> text(a, R.id.tv_goods_name).equals("中医推拿体验券"));
        assertTrue(text(a, R.id.tv_kuaidiprice).startsWith("有效期至"));
        click(a, R.id.btn_addshopping);
        click(a, R.id.btn_addshopping);
        // Two adds make one line on the phone: the badge shows 1 while the stored quantity for the
        // item is 2.
        assertEquals("1", text(a, R.id.service_detail_cart_count));
        android.database.Cursor c = new CartDao(a).querynum(new String[]{"3", "9"});
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(0));
    }

    @Test
    public void allCommentsOfAnItemPageByTen() throws Exception {
        final List<Map<String, Object>> evals = server.state().seed("evaluates");
        final List<Map<String, Object>> added = new ArrayList<>();
        // The undo removes exactly the added maps and leaves the seed's own comments.
        undo.add(() -> evals.removeAll(added));
        for (int i = 0; i < 11; i++) {
            added.add(Reply.map("order_type", "3", "obj_id", "2", "geval_frommembername", "会员" + i, "geval_scores", "4",
                    "geval_content", "好", "geval_addtime", "1715000000"));
        }
        evals.addAll(added);
        final CommendlistActivity a = start(CommendlistActivity.class, new Intent().putExtra("order_type", "3").putExtra("obj_id", "2"));
        final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.refrshlv);
        waitFor(() -> rows(list) == 10);
        // The newest come first: the last comment added heads page one, and the first one added is
        // row 10 on page two.
        assertEquals("会员10", rowText(list, 0, R.id.username_tv));
        // The expected time comes from the app's own formatter, so it does not depend on the time
        // zone the test runs in.
        assertEquals(TimeUtils.getYMDData("1715000000"), rowText(list, 0, R.id.time_tv));
        // A pull-up that fails keeps page 2 for the next one.
        offline();
        pullUp(list);
        waitForToast("网络连接失败,请检查网络");
        // Points the app back at the test server before the retry.
        System.setProperty("kangle.server", server.base());
        pullUp(list);
        // The retry loads page 2, which adds the one remaining comment.
        waitFor(() -> rows(list) == 11);
        assertEquals("会员0", rowText(list, 10, R.id.username_tv));
    }

    @Test
    public void itemsWhoseDetailsDidNotComeAreNotOrderedOrPutInTheCart() {
        // Items the server no longer has: their replies hold no details. Logged out, the phone's cart takes the details.
        Intent goods = new Intent().putExtra("goodsid", "999"), service = new Intent().putExtra("serviceid", "999");
        // Logged out, tapping add on items with no details stores nothing in the phone's cart.
        click(start(DetailGoodsActivity.class, goods), R.id.btn_addshopping);
        click(start(DetailServiceActivity.class, service), R.id.btn_addshopping);
        assertEquals(0, new CartDao(app()).queryAllNum());
        Member m = login();
        DetailGoodsActivity g = start(DetailGoodsActivity.class, goods);
        DetailServiceActivity s = start(DetailServiceActivity.class, service);
        click(g, R.id.btn_intent);
        click(s, R.id.btn_intent);
        // With no favourite state yet, a tap makes them favourites.
        click(g, R.id.ll_collect);
        click(s, R.id.ll_collect_service);
        // All six dialogs shown so far must be closed again before the next tap.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 6 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        click(s, R.id.btn_intent);
        // Neither order button started a screen.
        assertNull(next(g));
        assertNull(next(s));
        // Both favourite taps reached the server, even without details.
        assertEquals(2, m.list("favorites").size());
    }

    @Test
    public void bigImagesPage() {
        final DetailServiceActivity a = start(DetailServiceActivity.class, new Intent().putExtra("serviceid", "1"));
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewpagerAuto);
        // Waits for the first page of the image pager to exist before tapping its image.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        pager.getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent i = next(a);
        Bundle b = i.getBundleExtra("imgurl");
        // The image list passed on holds full addresses built on the server's base.
        assertEquals(server.base() + "/img/service1.png", b.getStringArrayList("imgurllist").get(0));
        BigimageActivity big = start(BigimageActivity.class, i);
        assertTrue(((ViewPager) big.findViewById(R.id.viewpagerAuto)).getAdapter().getCount() > 0);
    }
}
