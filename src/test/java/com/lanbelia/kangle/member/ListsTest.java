package com.lanbelia.kangle.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.minepage.activity.MyCollectionActivity;
import com.lanbelia.kangle.minepage.activity.MyCouponsActivity;
import com.lanbelia.kangle.minepage.activity.MyMembershipCardActivity;
import com.lanbelia.kangle.minepage.activity.MyMessageActivity;
import com.lanbelia.kangle.minepage.fragment.MyCollectionShopFragment;
import com.lanbelia.kangle.minepage.fragment.MyCouponsFragment;
import com.lanbelia.kangle.minepage.fragment.MyCouponsFragmentOld;
import com.lanbelia.kangle.minepage.fragment.MyCouponsFragmentUse;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import server.Member;
import server.Reply;

public class ListsTest extends MemberTestBase {

    @Test
    public void membershipCardsShowTheirLines() {
        Member m = login();
        m.list("cards").add(Reply.map("card_name", "康乐会员卡", "member_card_sn", "KL001", "card_desc", "九五折,赠推拿一次"));
        MyMembershipCardActivity a = start(MyMembershipCardActivity.class);
        View list = a.findViewById(R.id.activity_my_membership_card_listview);
        waitFor(() -> rows(list) == 1);
        assertEquals("KL001", rowText(list, 0, R.id.item_membercard_number));
        assertEquals("赠推拿一次", rowText(list, 0, R.id.item_membercard_desc2));
    }

    @Test
    public void messagesAreReadDeletedAndCleared() {
        Member m = login();
        List<Map<String, Object>> saved = m.list("messages");
        for (String id : new String[]{"1", "2", "3"}) {
            saved.add(Reply.map("message_id", id, "message_body", "消息" + id, "message_time", "2024-05-2" + id + " 10:00"));
        }
        MyMessageActivity a = start(MyMessageActivity.class);
        View list = a.findViewById(R.id.list);
        waitFor(() -> rows(list) == 3);
        assertEquals("消息2", rowText(list, 1, R.id.history_body));
        row(list, 1).findViewById(R.id.history_delete).performClick();
        waitFor(() -> rows(list) == 2);
        assertEquals("消息3", rowText(list, 1, R.id.history_body));
        assertEquals(2, saved.size());
        click(a, R.id.tv_dtitlebar_func);
        waitFor(() -> rows(list) == 0);
        assertTrue(saved.isEmpty());
    }

    @Test
    public void couponsAreShownByState() {
        Member m = login();
        coupon(m, "1", "1", "1924963200");
        coupon(m, "2", "1", "1706745600"); // unused but past its end: expired
        coupon(m, "3", "2", "1924963200");
        coupon(m, "4", "3", "1706745600");
        MyCouponsActivity a = start(MyCouponsActivity.class);
        waitFor(() -> rows(page(a, MyCouponsFragment.class, R.id.fragment_my_coupons_listview)) == 1);
        waitFor(() -> rows(page(a, MyCouponsFragmentOld.class, R.id.fragment_my_coupons_listview)) == 2);
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        waitFor(() -> page(a, MyCouponsFragmentUse.class, R.id.fragment_my_coupons_listview) != null
                && rows(page(a, MyCouponsFragmentUse.class, R.id.fragment_my_coupons_listview)) == 1);
    }

    @Test
    public void favouriteStoresAreShownAndOpen() {
        Member m = login();
        m.list("favorites").add(Reply.map("fav_type", "store", "fav_id", "2"));
        m.list("favorites").add(Reply.map("fav_type", "goods", "fav_id", "1"));
        MyCollectionActivity a = start(MyCollectionActivity.class);
        View list = page(a, MyCollectionShopFragment.class, R.id.pullToRefresh);
        waitFor(() -> rows(list) == 1);
        assertEquals("悦享足道", rowText(list, 0, R.id.shop_name));
        lv(list).performItemClick(null, 1, 0);
        assertEquals("2", next(a).getStringExtra("storeid"));
    }

    private static void coupon(Member m, String id, String state, String end) {
        m.list("coupons").add(Reply.map("coupons_id", id, "coupons_t_id", "1", "coupons_price", "20.00", "start_time", "1704067200",
                "end_time", end, "coupons_image", "", "coupons_state", state));
    }
}
