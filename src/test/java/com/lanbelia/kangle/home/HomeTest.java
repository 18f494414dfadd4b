/*
 * Covers the main screen under Robolectric. It checks the four tabs that share one fragment
 * container, the home tab's city and area popup kept in the CityLocationUtils singleton, the
 * advert carousel's timing and a failing pull-to-refresh. It also covers the mine tab's login
 * redirect and photo change. The grid, arrow, firstService, popup and shownTab helpers all read
 * the main field, so a test must set it first, usually through startMain. Network answers arrive
 * later, so checks poll with waitFor. Where timing or fragment transactions matter, the main
 * looper is idled by hand.
 */
package com.lanbelia.kangle.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lanbelia.kangle.AppTest;
import com.lanbelia.kangle.MainActivity;
import com.lanbelia.kangle.Order.OrderListActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.activitypage.ActivityFragment;
import com.lanbelia.kangle.bean.CityArea;
import com.lanbelia.kangle.bean.Goods_list;
import com.lanbelia.kangle.bean.ServicesRecommend;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.cartpage.CartFragment;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.homepage.fragment.HomepageFragment;
import com.lanbelia.kangle.minepage.activity.LoginActivity;
import com.lanbelia.kangle.minepage.activity.MyAddressActivity;
import com.lanbelia.kangle.minepage.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import server.Member;

public class HomeTest extends AppTest {

    /**
     * Set by startMain or directly by a test; every view helper below reads it.
     */
    private MainActivity main;

    private MainActivity startMain() {
        main = start(MainActivity.class);
        // The home tab counts as loaded once its service grid has at least one item.
        waitFor(() -> grid(R.id.gv_fragment_homepage_service_gridview).getCount() > 0);
        return main;
    }

    private GridView grid(int id) {
        return (GridView) main.findViewById(id);
    }

    private String firstService() {
        GridView g = grid(R.id.gv_fragment_homepage_service_gridview);
        // Gives an empty string while the grid is empty, so polling conditions can compare without
        // an index error.
        return g.getCount() == 0 ? "" : ((ServicesRecommend) g.getItemAtPosition(0)).getServices_name();
    }

    /**
     * Compares city rows by their CityArea name and any other row by equals on the item itself, as
     * the city grid holds strings such as "B 北京市". It fails the test when the text is absent, so
     * callers also use it as a presence check.
     */
    private static int indexOf(ListAdapter adapter, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            if (text.equals(o instanceof CityArea ? ((CityArea) o).getCityName() : o)) return i;
        }
        throw new AssertionError(text + " not listed");
    }

    private PopupWindow openCityPopup() {
        click(main, R.id.ll_fragment_homepage_title_city_select);
        // The application shadow remembers the latest popup shown, which is the one the title
        // click just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop;
    }

    private int arrow() {
        // Gives the resource id the arrow drawable was made from, which tells the up arrow from
        // the down one.
        return shadowOf(((ImageView) main.findViewById(R.id.city_select_jiantou)).getDrawable()).getCreatedFromResId();
    }

    /** The class of the one tab fragment that is shown. */
    private Class<?> shownTab() {
        // Runs pending main-looper work first, so tab switches committed by a click have been
        // applied before the fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container && !f.isHidden()) {
                // At most one fragment in the container may be visible; null comes back when none
                // is.
                assertNull("two tabs shown", shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void startsOnHomeWithTheLocatedCityItsAdvertsAndRecommendations() {
        startMain();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_activity_main_homepage)).isChecked());
        assertEquals(HomepageFragment.class, shownTab());
        assertEquals("北京市", text(main, R.id.tv_fragment_homepage_title_cityname));
        // The city id "36" and area id "37" come from the location fix, with no pick by the user.
        assertEquals("36", CityLocationUtils.getInstance().getCityId());
        // the located district 东城区 is the chosen area, so its stores' services come first
        assertEquals("37", CityLocationUtils.getInstance().getAreaId());
        assertEquals("中医推拿60分钟", firstService());
        GridView goods = grid(R.id.gv_fragment_homepage_product_gridview);
        assertEquals(4, goods.getCount());
        assertEquals("阿胶固元膏500g", ((Goods_list) goods.getItemAtPosition(0)).getGoods_name());
        assertTrue(((ViewPager) main.findViewById(R.id.vp_fragment_homepage_haibao_viewpage)).getAdapter().getCount() > 0);
    }

    @Test
    public void pickingAnotherAreaReloadsTheHome() {
        startMain();
        PopupWindow pop = openCityPopup();
        // While the popup is open the arrow points up; picking an area closes the popup and turns
        // it down.
        assertEquals(R.mipmap.fragment_homepage_jiantou_shang, arrow());
        GridView areas = (GridView) pop.getContentView().findViewById(R.id.gv_pop_city_area);
        assertEquals(4, areas.getCount());
        // The area is picked by clicking the view the adapter builds for 朝阳区.
        areas.getAdapter().getView(indexOf(areas.getAdapter(), "朝阳区"), null, areas).performClick();
        assertFalse(pop.isShowing());
        assertEquals(R.mipmap.fragment_homepage_jiantou_xia, arrow());
        assertEquals("朝阳区", CityLocationUtils.getInstance().getUserSelectCountrySideName());
        // Area "41" has other services, so the first service name changes when its data arrives.
        waitFor(() -> "瘦身减肥疗程".equals(firstService()));
        assertEquals("41", CityLocationUtils.getInstance().getAreaId());
    }

    @Test
    public void pickingAnotherCityShowsItAndLoadsItsAreas() {
        startMain();
        PopupWindow pop = openCityPopup();
        GridView cities = (GridView) pop.getContentView().findViewById(R.id.gv_pop_city_city);
        // the cities come in the order of their pinyin letters
        assertEquals("B 北京市", cities.getAdapter().getItem(0));
        // a name is read as a word, not as characters (zhong, zhang, sha)
        indexOf(cities.getAdapter(), "C 重庆市");
        indexOf(cities.getAdapter(), "C 长沙市");
        indexOf(cities.getAdapter(), "X 厦门市");
        // a listed city without stores or areas
        int tianjin = indexOf(cities.getAdapter(), "T 天津市");
        // Tianjin is listed but has neither stores nor areas, so after city id "40" is set the
        // service grid empties.
        cities.performItemClick(cities.getAdapter().getView(tianjin, null, cities), tianjin, tianjin);
        waitFor(() -> "40".equals(CityLocationUtils.getInstance().getCityId()));
        assertEquals("天津市", text(main, R.id.tv_fragment_homepage_title_cityname));
        waitFor(() -> grid(R.id.gv_fragment_homepage_service_gridview).getCount() == 0);
        cities = (GridView) openCityPopup().getContentView().findViewById(R.id.gv_pop_city_city);
        int shanghai = indexOf(cities.getAdapter(), "S 上海市");
        cities.performItemClick(cities.getAdapter().getView(shanghai, null, cities), shanghai, shanghai);
        assertFalse(pop.isShowing());
        waitFor(() -> "39".equals(CityLocationUtils.getInstance().getCityId()));
        assertEquals("上海市", text(main, R.id.tv_fragment_homepage_title_cityname));
        // After Shanghai is picked, area "401" is already chosen even though no area was clicked.
        assertEquals("401", CityLocationUtils.getInstance().getAreaId());
        // the stand-in has no store in Shanghai
        waitFor(() -> grid(R.id.gv_fragment_homepage_service_gridview).getCount() == 0);
        pop = openCityPopup();
        GridView areas = (GridView) pop.getContentView().findViewById(R.id.gv_pop_city_area);
        // Reopening the popup shows Shanghai's two areas, with 黄浦区 first.
        assertEquals(2, areas.getCount());
        assertEquals("黄浦区", ((CityArea) areas.getAdapter().getItem(0)).getCityName());
        // back in the located city, the located district is the area again
        ((GridView) pop.getContentView().findViewById(R.id.gv_pop_city_city)).performItemClick(null, 0, 0);
        waitFor(() -> "37".equals(CityLocationUtils.getInstance().getAreaId()) && "中医推拿60分钟".equals(firstService()));
        assertEquals("北京市", text(main, R.id.tv_fragment_homepage_title_cityname));
    }

    /** The pages the carousel turns while the clock runs on by ms. */
    private static int turns(ViewPager ads, int ms) {
        // Measures the change in current item over the idled time, so the result is pages turned,
        // not the page reached.
        int page = ads.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return ads.getCurrentItem() - page;
    }

    @Test
    public void theCarouselKeepsItsPaceAfterAReloadAndStandsWhileTheScreenIsAway() {
        // Built through a controller, not start, so the test can pause and resume the activity
        // later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor(() -> grid(R.id.gv_fragment_homepage_service_gridview).getCount() > 0);
        ViewPager ads = (ViewPager) main.findViewById(R.id.vp_fragment_homepage_haibao_viewpage);
        // The pace is measured over 8000 ms of looper time and must be above zero.
        int pace = turns(ads, 8000);
        assertTrue(pace > 0);
        // another city loads the home data and starts the carousel again
        GridView cities = (GridView) openCityPopup().getContentView().findViewById(R.id.gv_pop_city_city);
        int tianjin = indexOf(cities.getAdapter(), "T 天津市");
        cities.performItemClick(null, tianjin, tianjin);
        waitFor(() -> grid(R.id.gv_fragment_homepage_service_gridview).getCount() == 0);
        // A short idle lets the reloaded carousel start; the next 8000 ms must then show the same
        // number of turns as before the reload, not more.
        turns(ads, 2000);
        assertEquals(pace, turns(ads, 8000));
        controller.pause();
        // While paused the carousel turns no pages, and after resume it turns again.
        assertEquals(0, turns(ads, 8000));
        controller.resume();
        assertTrue(turns(ads, 8000) > 0);
    }

    @Test
    public void leavingBeforeTheLocationFixStopsTheLocating() {
        // Clearing the stored location detail means no fix is on hand. The activity is only
        // created and started, then stopped and destroyed before any fix arrives, and afterwards
        // the detail must still be null.
        CityLocationUtils.getInstance().setCurrentCityDetailInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        assertTrue(controller.get().findViewById(R.id.tv_fragment_homepage_title_cityname) != null);
        controller.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CityLocationUtils.getInstance().getCurrentCityDetailInfo());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPullDownThatFailsEndsItsSpinner() throws Exception {
        startMain();
        PullToRefreshScrollView pull = (PullToRefreshScrollView) main.findViewById(R.id.pull_fragment_homepage_scrollview);
        // After offline() network calls fail, and its returned list gathers the requests made from
        // then on.
        offline();
        // the gesture's end: refreshing, and the listener told
        pull.setRefreshing(false);
        // The library keeps the two-way refresh listener in a private field, so it is read by
        // reflection and called the way the pull gesture's end calls it.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ScrollView>) listener.get(pull)).onPullDownToRefresh(pull);
        // The spinner is on until the failed load's toast, and after that it must be off again.
        assertTrue(pull.isRefreshing());
        waitForToast("加载失败，请检查网络");
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void theHomeDataOfMainIsAskedForTheGivenCityAndArea() throws IOException {
        startMain();
        List<String> asked = offline();
        // Calls the activity's loader directly; the first request recorded must carry both the
        // city and the area as query parameters.
        main.getDataByNet("39", "401");
        waitFor(() -> !asked.isEmpty());
        assertTrue(asked.get(0), asked.get(0).contains("city_id=39") && asked.get(0).contains("area_id=401"));
    }

    @Test
    public void eachTabOpens() {
        startMain();
        // Each tab click must leave exactly one matching fragment visible, including the switch
        // back to home.
        click(main, R.id.rb_activity_main_activitypage);
        assertEquals(ActivityFragment.class, shownTab());
        click(main, R.id.rb_activity_main_cartpage);
        assertEquals(CartFragment.class, shownTab());
        click(main, R.id.rb_activity_main_minepage);
        assertEquals(MineFragment.class, shownTab());
        click(main, R.id.rb_activity_main_homepage);
        assertEquals(HomepageFragment.class, shownTab());
    }

    @Test
    public void theStartFromADetailScreenOpensTheCartTab() {
        // The "intentfragment" extra "detail" makes the activity open on the cart tab, and the
        // cart fragment is added with the tag "cart".
        main = start(MainActivity.class, new Intent().putExtra("intentfragment", "detail"));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_activity_main_cartpage)).isChecked());
        assertEquals(CartFragment.class, shownTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("cart") instanceof CartFragment);
    }

    @Test
    public void loggingInFromTheMineTabLandsOnTheAskedScreen() {
        // login() supplies a member while clearing User drops the stored session, so the mine tab
        // shows as logged out yet the member can still log in.
        Member m = login();
        new User(app()).clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        click(main, R.id.rb_activity_main_minepage);
        shownTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll__fragment_mine_not_login).getVisibility());
        click(main, R.id.ll_fragment_mine_address);
        assertTrue(ShadowToast.showedToast("您还没有登录，请先登录！"));
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Request code 1000 and type "address" make the activity, once the login result comes
        // back, open the address screen.
        assertEquals(1000, asked.requestCode);
        assertEquals("address", asked.intent.getStringExtra("type"));

        // main is paused while the login screen runs and resumed after its result is delivered, in
        // the order a real screen switch follows.
        controller.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        type(login, R.id.input_user_phone, m.phone);
        type(login, R.id.input_user_pass, "123456");
        click(login, R.id.tv_next);
        waitFor(login::isFinishing);
        // The login screen's own result code and intent are handed back to main on request 1000.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        controller.resume();
        assertEquals(MyAddressActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After login the mine tab shows the logged-in panel with the member's name.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_fragment_mine_logined).getVisibility());
        assertEquals(m.member_name, text(main, R.id.tv_fragment_mine_name));

        // the order entries open the order list of their kind; a cancelled login opens nothing
        shadowOf(main).callOnActivityResult(1000, 1008, null);
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(3, orders.getIntExtra("ordertype", 0));
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).callOnActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Picks a photo from the gallery for the avatar or background, crops it and waits for the upload. */
    private void changePhoto(int view, int outputX) {
        click(main, view);
        // The latest dialog's content holds one group, and its second child is the gallery choice.
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) items.getChildAt(0)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery answer is a content URI, which the activity passes on to a crop request.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The crop size tells the two flows apart: outputX is 116 for the avatar and 640 for the
        // background.
        assertEquals(outputX, crop.intent.getIntExtra("outputX", 0));
        // A blank bitmap of that width is returned as the crop's "data" extra, which the activity
        // then uploads.
        Bitmap photo = Bitmap.createBitmap(outputX, 100, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void changingTheAvatarAndTheBackgroundStoresEachInItsPlace() {
        final Member m = login();
        main = start(MainActivity.class);
        click(main, R.id.rb_activity_main_minepage);
        shownTab();
        changePhoto(R.id.iv_avatar, 116);
        // The upload counts as done once the member's avatar is set on the server and equals the
        // one User keeps locally.
        waitFor(() -> !m.avatar.isEmpty() && m.avatar.equals(new User(app()).getAvatar()));
        // Changing the avatar leaves the background empty.
        assertEquals("", m.headback);
        changePhoto(R.id.iv_head_back, 640);
        waitFor(() -> !m.headback.isEmpty() && m.headback.equals(new User(app()).getHeadback()));
        // The background is stored apart from the avatar, and the avatar kept locally is not
        // overwritten by it.
        assertFalse(m.headback.equals(m.avatar));
        assertEquals(m.avatar, new User(app()).getAvatar());
    }
}
