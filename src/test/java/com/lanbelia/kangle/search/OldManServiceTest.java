/*
 * Walks an advert's services from picking quantities to putting them into the logged-in member's
 * server cart at a chosen shop. The test drives the advert screen and checks the quantities, the
 * total and the chosen-items popup. It then starts the shop list with the intent the advert screen
 * sent, picks a shop and adds to the cart through the to-door choice of a dialog. Small helpers
 * render adapter rows and build a wait on a row count.
 */
package com.lanbelia.kangle.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanbelia.kangle.AppTest;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.oldmanservice.LrShopListActivity;
import com.lanbelia.kangle.oldmanservice.OldManServiceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.Member;

public class OldManServiceTest extends AppTest {

    @Test
    public void chosenServicesOfTheAdvertGoIntoTheCartAtThePickedShop() {
        OldManServiceActivity a = start(OldManServiceActivity.class, new Intent().putExtra("adv_id", "3"));
        final ListView services = (ListView) a.findViewById(R.id.oldman_service_listView);
        waitFor(rows(services, 3));
        assertEquals("老人上门助浴", text(row(services, 0), R.id.lr_services_name));
        click(a, R.id.Lr_CheckShop_Btn);
        // With no quantity chosen, the shop button only shows a toast and starts no screen.
        waitForToast("请先选择服务");
        assertNull(shadowOf(a).getNextStartedActivity());

        View first = row(services, 0), third = row(services, 2);
        first.findViewById(R.id.serviceitem_jia).performClick();
        first.findViewById(R.id.serviceitem_jia).performClick();
        third.findViewById(R.id.serviceitem_jia).performClick();
        // A minus on a row that is still at zero leaves it at zero.
        row(services, 1).findViewById(R.id.serviceitem_jian).performClick();
        assertEquals("0", text(row(services, 1), R.id.serviceitem_num));
        assertEquals("合计：￥390.0", text(a, R.id.lr_service_combined));
        click(a, R.id.lr_xiangqing_imagebutton);
        ListView chosen = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lr_xiangqing_listview);
        // The popup lists only the two services that have a quantity, the first of them at 2.
        assertEquals("X2", text(row(chosen, 0), R.id.orderdetails_xiangqing_num));
        assertEquals(2, chosen.getAdapter().getCount());

        click(a, R.id.Lr_CheckShop_Btn);
        // The intent is taken before login and replayed into the shop list, so the list gets
        // exactly what the advert screen passed on.
        Intent toShops = shadowOf(a).getNextStartedActivity();
        Member m = login();
        CityLocationUtils.getInstance().setCurrentCitylat(39.932);
        CityLocationUtils.getInstance().setCurrentCityLon(116.434);
        LrShopListActivity shops = start(LrShopListActivity.class, toShops);
        final ListView list = (ListView) shops.findViewById(R.id.Lr_ShopList);
        // Six shops come back for the chosen services.
        waitFor(rows(list, 6));
        assertEquals("夕阳红居家养老服务站", text(row(list, 0), R.id.lr_store_name));
        click(shops, R.id.lr_shoplist_addScar);
        waitForToast("请选择店铺");
        // The adapter gives each row's radio button its position as id.
        row(list, 0).findViewById(0).performClick();
        // Scrolled away and back, the shown row of the chosen shop shows it chosen.
        View shown = list.getChildAt(0);
        // The same view is first bound to row 1, so row 0's check has to be set again when it is
        // rebound rather than simply left over.
        list.getAdapter().getView(1, shown, list);
        assertTrue(((RadioButton) list.getAdapter().getView(0, shown, list).findViewById(0)).isChecked());
        click(shops, R.id.lr_shoplist_addScar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The to-door choice makes every cart line order_type 2.
        dialog.findViewById(R.id.lr_shangmen).performClick();
        waitForToast("添加购物车成功");
        List<Map<String, Object>> cart = m.list("cart");
        assertEquals(2, cart.size());
        // Lines follow the chosen rows in order: the first service with quantity 2, then the third
        // with quantity 1, both at store 5.
        assertEquals("10 2 2 5", line(cart.get(0)));
        assertEquals("12 1 2 5", line(cart.get(1)));
    }

    private static String line(Map<String, Object> l) {
        // Joins the four checked fields with spaces so that a whole cart line compares as one
        // string.
        return l.get("obj_id") + " " + l.get("sale_num") + " " + l.get("order_type") + " " + l.get("store_id");
    }

    private static Callable<Boolean> rows(final ListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // A null adapter means no reply yet, so the count can only match after a load.
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        };
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
