/*
 * Checks the member's list screens (membership cards, messages, coupons and favourites) and the
 * paging of the complaint, appeal and favourite lists against the test server's per-member lists.
 * Tests fill m.list(...) with Reply.map rows before starting a screen, then wait on rows() until
 * the reply is shown. The paging test drives seven pull-to-refresh lists at once with pull(),
 * which reaches into the library's private fields to act as a finger does. settled() waits until
 * every list has stopped refreshing at a given row count, and adapters() shows that later pages go
 * into the same adapters rather than new ones.
 */
package com.lanbelia.kangle.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.kangle.MainActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.minepage.activity.MyCollectionActivity;
import com.lanbelia.kangle.minepage.activity.MyComplaintActivity;
import com.lanbelia.kangle.minepage.activity.MyCouponsActivity;
import com.lanbelia.kangle.minepage.activity.MyMembershipCardActivity;
import com.lanbelia.kangle.minepage.activity.MyMessageActivity;
import com.lanbelia.kangle.minepage.activity.MyReportActivity;
import com.lanbelia.kangle.minepage.fragment.ComplainFinishFragment;
import com.lanbelia.kangle.minepage.fragment.ComplainUnderWayFragment;
import com.lanbelia.kangle.minepage.fragment.ComportFinishFragment;
import com.lanbelia.kangle.minepage.fragment.ComportUnderWayFragment;
import com.lanbelia.kangle.minepage.fragment.MyCollectionGoodsFragment;
import com.lanbelia.kangle.minepage.fragment.MyCollectionServiceFragment;
import com.lanbelia.kangle.minepage.fragment.MyCollectionShopFragment;
import com.lanbelia.kangle.minepage.fragment.MyCouponsFragment;
import com.lanbelia.kangle.minepage.fragment.MyCouponsFragmentOld;
import com.lanbelia.kangle.minepage.fragment.MyCouponsFragmentUse;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.Member;
import server.Reply;

public class ListsTest extends MemberTestBase {

    @Test
    public void membershipCardsShowTheirLines() {
        Member m = login();
        // card_desc holds two parts split by a comma, and the row's second description line shows
        // the part after the comma.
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
        // Ids 1 to 3 give three distinct bodies and times, and the list keeps this order, so row 1
        // is the second message.
        for (String id : new String[]{"1", "2", "3"}) {
            saved.add(Reply.map("message_id", id, "message_body", "消息" + id, "message_time", "2024-05-2" + id + " 10:00"));
        }
        MyMessageActivity a = start(MyMessageActivity.class);
        View list = a.findViewById(R.id.list);
        waitFor(() -> rows(list) == 3);
        assertEquals("消息2", rowText(list, 1, R.id.history_body));
        // Deleting a row removes it from the server's list as well, so saved shrinks and the row
        // below moves up into index 1.
        row(list, 1).findViewById(R.id.history_delete).performClick();
        waitFor(() -> rows(list) == 2);
        assertEquals("消息3", rowText(list, 1, R.id.history_body));
        assertEquals(2, saved.size());
        // The title bar's function button clears every message, which empties both the list and
        // the server's store.
        click(a, R.id.tv_dtitlebar_func);
        waitFor(() -> rows(list) == 0);
        assertTrue(saved.isEmpty());
    }

    @Test
    public void couponsAreShownByState() {
        Member m = login();
        // The four coupons split 1, 2 and 1 across the three tabs. Coupon 2 shares state "1" with
        // coupon 1, but its earlier end time keeps it out of the first tab.
        coupon(m, "1", "1", "1924963200");
        coupon(m, "2", "1", "1706745600"); // unused but past its end: expired
        coupon(m, "3", "2", "1924963200");
        coupon(m, "4", "3", "1706745600");
        MyCouponsActivity a = start(MyCouponsActivity.class);
        waitFor(() -> rows(page(a, MyCouponsFragment.class, R.id.fragment_my_coupons_listview)) == 1);
        waitFor(() -> rows(page(a, MyCouponsFragmentOld.class, R.id.fragment_my_coupons_listview)) == 2);
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The third tab's fragment has no view until the pager moves to it, so page() is null
        // until then and the wait checks for that first.
        waitFor(() -> page(a, MyCouponsFragmentUse.class, R.id.fragment_my_coupons_listview) != null
                && rows(page(a, MyCouponsFragmentUse.class, R.id.fragment_my_coupons_listview)) == 1);
    }

    @Test
    public void favouriteStoresAreShownAndOpen() {
        Member m = login();
        // Only the store favourite belongs on the shop page, so that page shows one row, named
        // from the seeded store 2.
        m.list("favorites").add(Reply.map("fav_type", "store", "fav_id", "2"));
        m.list("favorites").add(Reply.map("fav_type", "goods", "fav_id", "1"));
        MyCollectionActivity a = start(MyCollectionActivity.class);
        View list = page(a, MyCollectionShopFragment.class, R.id.pullToRefresh);
        waitFor(() -> rows(list) == 1);
        assertEquals("悦享足道", rowText(list, 0, R.id.shop_name));
        // ListView positions include header views, so position 1 is taken as the first row here,
        // and the click starts the store screen with the favourite's id as storeid.
        lv(list).performItemClick(null, 1, 0);
        assertEquals("2", next(a).getStringExtra("storeid"));
    }

    @Test
    public void complaintAppealAndFavouriteListsPageAndGetOverFailures() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool()); // the lists let go side by side
        Member m = login();
        // Eleven complaints in each of four states and eleven favourites of each of three types
        // give each of the seven lists 11 rows: a full page of 10 and a second page of 1.
        for (String state : new String[]{"10", "30", "40", "50"}) {
            for (int n = 0; n < 11; n++) complaint(m, state + n, state);
        }
        for (String type : new String[]{"store", "services", "goods"}) {
            for (int n = 0; n < 11; n++) m.list("favorites").add(Reply.map("fav_type", type, "fav_id", "1"));
        }
        // Going offline before the screens start makes every first load fail with one toast each,
        // which is why the wait counts 7.
        offline();
        MyComplaintActivity c = start(MyComplaintActivity.class);
        MyReportActivity r = start(MyReportActivity.class);
        MyCollectionActivity f = start(MyCollectionActivity.class);
        ((ViewPager) f.findViewById(R.id.viewPager)).setCurrentItem(1);
        // each first load fails and says so
        waitFor(() -> page(f, MyCollectionGoodsFragment.class, R.id.pullToRefresh) != null && ShadowToast.shownToastCount() == 7);
        // page() is read only after the wait, because the goods page has a view only once the
        // pager has moved to it.
        View[] lists = {page(c, ComplainUnderWayFragment.class, R.id.listview), page(c, ComplainFinishFragment.class, R.id.listview),
                page(r, ComportUnderWayFragment.class, R.id.listview), page(r, ComportFinishFragment.class, R.id.listview),
                page(f, MyCollectionShopFragment.class, R.id.pullToRefresh), page(f, MyCollectionServiceFragment.class, R.id.pullToRefresh),
                page(f, MyCollectionGoodsFragment.class, R.id.pullToRefresh)};
        pull(lists, true); // nothing has loaded: the pull only lets go
        // With -1 any row count is accepted, since lists that never got a reply report -1.
        waitFor(() -> settled(lists, -1));
        online();
        pull(lists, false); // pulling down loads the first page
        waitFor(() -> settled(lists, 10));
        // The adapters are captured after the first page so that the last check can show later
        // pages were added in place.
        List<Object> adapters = adapters(lists);
        // Resetting the toast count lets the next wait count only the seven toasts of the failed
        // next page.
        ShadowToast.reset();
        offline();
        pull(lists, true); // a failed next page says so and lets go
        waitFor(() -> ShadowToast.shownToastCount() == 7 && settled(lists, 10));
        online();
        pull(lists, true); // the page that failed comes now, added to the rows shown
        waitFor(() -> settled(lists, 11));
        // Each list still has the same adapter object, so the second page was appended into it
        // rather than shown through a new one.
        assertEquals(adapters, adapters(lists));
        pull(lists, true); // past the last page
        waitFor(() -> settled(lists, 11));
    }

    @Test
    public void aFavouriteServiceWithoutScoreShowsNone() {
        Member m = login();
        // server.state() is shared between tests, so the removed score is put back in finally
        // whatever the outcome.
        Map<String, Object> unscored = server.state().find("services", "services_id", "2");
        Object score = unscored.remove("geval_scores");
        try {
            m.list("favorites").add(Reply.map("fav_type", "services", "fav_id", "1"));
            m.list("favorites").add(Reply.map("fav_type", "services", "fav_id", "2"));
            MyCollectionActivity a = start(MyCollectionActivity.class);
            View list = page(a, MyCollectionServiceFragment.class, R.id.pullToRefresh);
            waitFor(() -> rows(list) == 2);
            ListView l = lv(list);
            // Position headers+1 is the second row. Passing the first row's view as convertView
            // makes the adapter reuse it, so a score left over from that row would show unless the
            // adapter blanks it.
            View recycled = l.getAdapter().getView(l.getHeaderViewsCount() + 1, row(list, 0), l);
            assertEquals("", ((TextView) recycled.findViewById(R.id.service_score)).getText().toString());
        } finally {
            unscored.put("geval_scores", score);
        }
    }

    @Test
    public void couponsSayWhenTheyCannotLoad() throws Exception {
        login();
        // With the device offline from the start, the coupon screen's first load fails and reports
        // the network toast.
        offline();
        start(MyCouponsActivity.class);
        waitForToast("网络连接失败,请检查网络");
    }

    /** The main screen of a phone whose external storage is not there. */
    public static class MainWithoutStorage extends MainActivity {
        /**
         * The platform returns null here when external storage is unavailable, and the Mine tab
         * must still open and show the member's name.
         */
        @Override
        public File getExternalCacheDir() {
            return null;
        }
    }

    @Test
    public void theMineTabOpensWithoutExternalStorage() {
        Member m = login();
        MainWithoutStorage a = start(MainWithoutStorage.class);
        click(a, R.id.rb_activity_main_minepage);
        // The tab's fragment view is built after the click, so the wait lets the name field appear
        // before it is read.
        waitFor(() -> a.findViewById(R.id.tv_fragment_mine_name) != null);
        assertEquals(m.member_name, text(a, R.id.tv_fragment_mine_name));
    }

    /** Pulls each list down from its top or up from its bottom and lets go, as a finger does. */
    @SuppressWarnings("unchecked")
    private static void pull(View[] lists, boolean up) throws Exception {
        // Both fields are private in PullToRefreshBase, so reflection is used to set the direction
        // of the pull and to fetch the screen's two-way listener.
        Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        mode.setAccessible(true);
        listener.setAccessible(true);
        for (View v : lists) {
            PullToRefreshListView p = (PullToRefreshListView) v;
            // A list whose mode does not allow this direction fails here rather than being
            // refreshed in a way no finger could.
            assertTrue(up ? p.getMode().showFooterLoadingLayout() : p.getMode().showHeaderLoadingLayout());
            mode.set(p, up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
            // setRefreshing(false) puts the list into its refreshing state without the scroll
            // animation, so settled() waits until the screen calls onRefreshComplete.
            p.setRefreshing(false);
            PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(p);
            // The callback is called directly, as a release would call it, so the screen's own
            // load code runs.
            if (up) l.onPullUpToRefresh(p);
            else l.onPullDownToRefresh(p);
        }
    }

    /** Whether no list is refreshing any more and each shows n rows (any number when n < 0). */
    private static boolean settled(View[] lists, int n) {
        for (View v : lists) {
            // When n is below 0 the row check is skipped, so a list still at -1 counts as settled
            // once it stops refreshing.
            if (((PullToRefreshListView) v).isRefreshing() || n >= 0 && rows(v) != n) return false;
        }
        return true;
    }

    private static List<Object> adapters(View[] lists) {
        List<Object> l = new ArrayList<>();
        for (View v : lists) l.add(lv(v).getAdapter());
        return l;
    }

    private static void coupon(Member m, String id, String state, String end) {
        // Times are Unix seconds; every coupon has the same start time, and only the end time and
        // state vary between calls.
        m.list("coupons").add(Reply.map("coupons_id", id, "coupons_t_id", "1", "coupons_price", "20.00", "start_time", "1704067200",
                "end_time", end, "coupons_image", "", "coupons_state", state));
    }
}
