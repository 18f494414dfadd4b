/*
 * Shared fixtures for cart and order tests. It builds cart lines and their server-side maps,
 * address records, and unpaid service and goods orders written into a member's "orders" list. It
 * also provides dialog and navigation helpers. The order maps use the key names the app reads from
 * the server.
 */
package com.lanbelia.kangle.cart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lanbelia.kangle.AppTest;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.Address;
import com.lanbelia.kangle.bean.CartServiceList;
import com.lanbelia.kangle.bean.User;

import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import server.Member;
import server.Reply;

/** Members with a balance and a pay password, their orders as the cart's endpoints leave them, and cart lines. */
public abstract class CartTestBase extends AppTest {

    protected static void idle() {
        // Runs the tasks already queued on the main looper without waiting for new ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A logged-in member with this balance and the pay password 654321. */
    protected Member payer(String balance) {
        Member m = login();
        // The balance is set only on the server member. The phone's User keeps the balance login
        // copied.
        m.available_predeposit = balance;
        m.pay_passwd = "654321";
        // The phone is told a pay password exists, so the app asks for it instead of asking to set
        // one.
        new User(app()).setHas_pay_passwd(true);
        return m;
    }

    protected static CartServiceList line(String cartId, String type, String objId, String name, String price, String num, String storeId, String store) {
        CartServiceList l = new CartServiceList();
        l.setCart_id(cartId);
        l.setOrder_type(type);
        l.setObj_id(objId);
        l.setObj_name(name);
        // Every line gets the same image path. Tests never look at images.
        l.setObj_image("/img/x.png");
        l.setSale_price(price);
        l.setSale_num(num);
        l.setStore_id(storeId);
        l.setStore_name(store);
        return l;
    }

    /** The line as the member's cart on the server keeps it. */
    protected static Map<String, Object> onServer(CartServiceList l) {
        // Reply.map takes alternating key and value arguments.
        return Reply.map("cart_id", l.getCart_id(), "store_id", l.getStore_id(), "store_name", l.getStore_name(), "order_type", l.getOrder_type(),
                "obj_id", l.getObj_id(), "obj_name", l.getObj_name(), "obj_image", l.getObj_image(), "sale_price", l.getSale_price(), "sale_num", l.getSale_num());
    }

    protected static Map<String, Object> address(String id, String person, String phone, String area, String street, String isDefault) {
        return Reply.map("address_id", id, "connect_person", person, "connect_phone", phone, "area_info", area, "address", street, "is_default", isDefault);
    }

    /** A service order of store 1 waiting for payment (2). */
    protected static Map<String, Object> serviceOrder(Member m, String type, String sn, String amount) {
        Map<String, Object> o = Reply.map("kind", "1".equals(type) ? "tostore" : "todoor", "order_sn", sn, "order_services_sn", sn,
                "pay_sn", "P" + sn, "pay_type", "1", "order_type", type, "order_state", "2", "order_amount", amount,
                "store_id", "1", "store_name", "康乐中医养生馆", "connect_person", "张三", "connect_phone", "13800000000",
                "connect_address", "北京 东城区", "connect_remarks", "", "services_record_time", "2030-01-01 10:30",
                "services_info", Arrays.asList(Reply.map("services_name", "中医推拿60分钟", "services_price", amount, "services_num", 1)));
        m.list("orders").add(o);
        return o;
    }

    /** A goods order of store 6 waiting for payment (10). */
    protected static Map<String, Object> goodsOrder(Member m, String paySn, String amount) {
        // The order serial is the pay serial followed by "1", so paySn "G7" gives order_sn "G71".
        // State "10" marks goods waiting for payment.
        Map<String, Object> o = Reply.map("kind", "goods", "order_sn", paySn + "1", "order_services_sn", paySn + "1", "pay_sn", paySn,
                "pay_type", "2", "order_type", "3", "order_state", "10", "order_amount", amount, "store_id", "6", "store_name", "康乐健康商城",
                "goods_info", Arrays.asList(Reply.map("goods_name", "阿胶固元膏500g", "goods_price", amount, "goods_num", "1")));
        m.list("orders").add(o);
        return o;
    }

    protected static Address address(Map<String, Object> record) {
        Gson gson = new Gson();
        // A JSON round trip builds the Address bean. It works only while the map keys match the
        // bean's field names.
        return gson.fromJson(gson.toJson(record), Address.class);
    }

    /** Types the pay password into the dialog and confirms. */
    protected static void passwd(String p) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.paydialog_password)).setText(p);
        // The latest dialog is read again after typing, so the click lands on the same pay dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.paydialog_ok).performClick();
    }

    /** The activity a started last, once started. */
    protected Intent next(final Activity a) {
        final Intent[] i = new Intent[1];
        // Each getNextStartedActivity call takes one recorded start, so repeated calls return the
        // starts in order.
        waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }
}
