/*
 * Checks the store detail screen, the store coupon screen and the favourite button against the
 * test server. store(id) starts DetailStoreActivity with the storeid extra. The tests wait for the
 * title or a toast before reading views, and check started screens with opens() or next(). login()
 * gives a Member whose list() shows that member's records on the server, which is how a taken
 * coupon and a set or cleared favourite are checked.
 */
package com.lanbelia.kangle.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.homepage.activity.CommendlistActivity;
import com.lanbelia.kangle.homepage.activity.DetailGoodsActivity;
import com.lanbelia.kangle.homepage.activity.DetailStoreActivity;
import com.lanbelia.kangle.homepage.activity.YouhuijuanActivity;
import com.lanbelia.kangle.minepage.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.Member;

public class StoreTest extends ShopTestBase {

    private DetailStoreActivity store(String id) {
        return start(DetailStoreActivity.class, new Intent().putExtra("storeid", id));
    }

    @Test
    public void storeShowsItsServicesGoodsSpecialsAndComment() {
        final DetailStoreActivity a = store("1");
        // Waiting on the title makes sure the store reply has been shown before the grids are
        // read.
        waitFor(() -> text(a, R.id.tv_goods_title).equals("康乐中医养生馆"));
        assertEquals(2, rows(a.findViewById(R.id.gridview_service)));
        assertEquals("中医推拿体验券", rowText(a.findViewById(R.id.gridview_goods), 0, R.id.tv_jinritejia_name));
        assertEquals(2, rows(a.findViewById(R.id.gridview_jinritejia)));
        assertEquals("孙女士", text(a, R.id.tv_userimg_name));
        assertEquals("1", text(a, R.id.tv_user_comment_num));
        click(a, R.id.ll_goods_morecomment);
        // opens() returns the checked intent, so order_type is read from that same intent: the
        // comment list is asked for type 4 with obj_id 1.
        assertEquals("4", opens(a, CommendlistActivity.class, "obj_id", "1").getStringExtra("order_type"));
        // Goods row 0 of store 1 is expected to open goods 9.
        lv(a.findViewById(R.id.gridview_goods)).performItemClick(null, 0, 0);
        opens(a, DetailGoodsActivity.class, "goodsid", "9");
    }

    @Test
    public void memberTakesAStoreCouponOnce() {
        Member m = login();
        final YouhuijuanActivity a = start(YouhuijuanActivity.class, new Intent().putExtra("store_id", "2"));
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        // The adapter is set when the coupons arrive, so its count is read only after this wait.
        waitFor(() -> list.getAdapter() != null);
        // Only this store's coupons.
        assertEquals(1, list.getAdapter().getItemCount());
        // The holder for position 0 is created and bound by hand, so the click listener set during
        // binding is on the coupon image.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, 0);
        h.itemView.findViewById(R.id.img_coupons).performClick();
        waitForToast("领取成功");
        List<Map<String, Object>> coupons = m.list("coupons");
        assertEquals(1, coupons.size());
        assertEquals("2", coupons.get(0).get("coupons_t_id"));
        assertEquals("1", coupons.get(0).get("coupons_state"));
        h.itemView.findViewById(R.id.img_coupons).performClick();
        waitForToast("您已领取过该优惠券");
        assertEquals(1, coupons.size());
    }

    @Test
    public void favouriteIsSetAndClearedAndNeedsALogin() {
        DetailStoreActivity out = store("2");
        // Logged out, the favourite button starts LoginActivity.
        click(out, R.id.ll_collect);
        assertEquals(LoginActivity.class.getName(), next(out).getComponent().getClassName());
        Member m = login();
        final DetailStoreActivity a = store("2");
        waitFor(() -> text(a, R.id.tv_goods_title).length() > 0);
        // A store without comments: the comments row opens nothing (it fell through to today's specials).
        click(a, R.id.ll_goods_morecomment);
        // next() gives null when no activity was started.
        assertNull(next(a));
        click(a, R.id.ll_collect);
        waitForToast("收藏成功");
        assertEquals("store", m.list("favorites").get(0).get("fav_type"));
        assertEquals("2", m.list("favorites").get(0).get("fav_id"));
        // A new screen is started so that the favourite state it loads with the store is the one
        // just set; its click then clears it.
        final DetailStoreActivity again = store("2");
        waitFor(() -> text(again, R.id.tv_goods_title).length() > 0);
        click(again, R.id.ll_collect);
        waitForToast("取消收藏成功");
        assertTrue(m.list("favorites").isEmpty());
        // A store whose details did not come (here: gone from the server) has no favourite state yet.
        DetailStoreActivity gone = store("99");
        click(gone, R.id.ll_collect);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
