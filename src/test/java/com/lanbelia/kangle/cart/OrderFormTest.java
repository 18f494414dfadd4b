/*
 * Drives the three order forms end to end against the server: in-store services, elderly care at
 * an address, and goods. Each test fills the form through the app's own dialogs and pickers,
 * including date, time, address book result, and invoice content popup. It checks the order the
 * server recorded, that the cart is emptied, and which screen opens next. It also covers the
 * refusals for a passed time, a past date and a missing contact.
 */
package com.lanbelia.kangle.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbelia.kangle.Order.FillOrderGoodsActivity;
import com.lanbelia.kangle.Order.FillOrderOldmenActivity;
import com.lanbelia.kangle.Order.OrderListActivity;
import com.lanbelia.kangle.Order.PayPageForGoodsActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.CartServiceList;
import com.lanbelia.kangle.cartpage.FillOrderActivity;
import com.lanbelia.kangle.minepage.activity.MyAddressActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import server.Member;

public class OrderFormTest extends CartTestBase {

    private static Intent form(String total, String type, CartServiceList... lines) {
        // These are the same three extras the cart screen passes to an order form. The lines go in
        // as a serializable ArrayList.
        return new Intent().putExtra("totalprice", total).putExtra("fillorder", new ArrayList<>(Arrays.asList(lines))).putExtra("order_type", type);
    }

    /** The day this many days from today, through the date dialog; returns it. */
    private static Calendar pickDate(Activity a, int days) {
        Calendar c = Calendar.getInstance();
        // Adding days through Calendar rolls over month and year ends. A negative count gives a
        // past day.
        c.add(Calendar.DAY_OF_MONTH, days);
        click(a, R.id.data);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(d).getView()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the form handle the chosen date before the next step.
        idle();
        return c;
    }

    private static void pickTime(Activity a, int hour, int minute) {
        click(a, R.id.time);
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(hour, minute);
        t.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Tomorrow at 10:30, through the date and time dialogs; returns the record_time. */
    private static String pickDateTime(Activity a) {
        Calendar c = pickDate(a, 1);
        pickTime(a, 10, 30);
        // The date part of the returned time follows the date picked, and the time is fixed at
        // 10:30 to match pickTime.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 10:30";
    }

    /** The address book's answer (result 100 + "address") to the address row. */
    private static void pickAddress(Activity a, Map<String, Object> record) {
        click(a, R.id.rela_address);
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), picker.getComponent().getClassName());
        // Result code 100 with an Address under "address" is what the form takes as the chosen
        // address.
        shadowOf(a).receiveResult(picker, 100, new Intent().putExtra("address", address(record)));
    }

    @Test
    public void aServiceAtTheStoreIsOrderedWithDateTimeAndInvoiceButNotWithoutContact() {
        final Member m = login();
        CartServiceList l = line("c1", "1", "1", "中医推拿60分钟", "128.00", "2", "1", "康乐中医养生馆");
        m.list("cart").add(onServer(l));
        // The total is 128.00 × 2 = 256.00, matching the line's quantity.
        final FillOrderActivity a = start(FillOrderActivity.class, form("256.00", "1", l));
        // Tomorrow at 0:00 holds; moved to today, that time has passed.
        pickDate(a, 1);
        pickTime(a, 0, 0);
        pickDate(a, 0);
        click(a, R.id.commit);
        waitForToast("请选择一个合适的时间");
        String when = pickDateTime(a);
        type(a, R.id.phone, "13800000000");
        click(a, R.id.commit);
        // A phone number without a contact name is refused, and no order reaches the server.
        waitForToast("联系人和电话为必填内容");
        assertTrue(m.list("orders").isEmpty());

        type(a, R.id.contect, "李四");
        click(a, R.id.needinvoice);
        click(a, R.id.normal);
        type(a, R.id.invoice, "北京某某公司");
        // The contents come from the server; until then the row only says so.
        waitFor(() -> {
            click(a, R.id.invoice_content);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.ok).performClick();
        // With OK pressed and no choice made, the form must show the third seeded invoice content.
        String content = (String) server.state().seed("invoice_contents").get(2).get("invoice_content");
        assertEquals(content, text(a, R.id.invoice_content));
        click(a, R.id.commit);

        waitFor(() -> m.list("orders").size() == 1);
        Map<String, Object> o = m.list("orders").get(0);
        // Invoice type "1" is what choosing "normal" must send. The record time must be the one
        // pickDateTime returned.
        assertEquals(Arrays.asList("tostore", "2", "256.00", "李四", when, "1", "北京某某公司", content),
                Arrays.asList(o.get("kind"), o.get("order_state"), o.get("order_amount"), o.get("connect_person"),
                        o.get("services_record_time"), o.get("invoice_type"), o.get("invoice_title"), o.get("invoice_content")));
        // Ordering also removes the line from the member's server cart.
        assertTrue(m.list("cart").isEmpty());
        Intent list = next(a);
        assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("ordertype", 0));
        // After ordering, the list opens on in-store services (1) waiting for payment (2).
        assertEquals(2, list.getIntExtra("order_state", 0));
    }

    @Test
    public void elderlyCareIsOrderedToTheAddressPicked() {
        final Member m = login();
        // Address 1 is the default ("1"), and address 2 is not ("0").
        m.list("address").add(address("1", "张三", "13800000000", "北京 北京市 东城区", "东直门南大街10号", "1"));
        Map<String, Object> other = address("2", "王五", "13900000000", "北京 北京市 西城区", "西单北大街1号", "0");
        m.list("address").add(other);
        final FillOrderOldmenActivity a = start(FillOrderOldmenActivity.class, form("150.00", "2",
                line(null, "2", "9", "上门护理", "150.00", "1", "5", "居家养老服务中心")));
        // The form loads the default address from the server on its own. The test waits until its
        // contact shows.
        waitFor(() -> text(a, R.id.contect).equals("张三"));
        // The address row shows area and street joined without a space.
        assertEquals("北京 北京市 东城区东直门南大街10号", text(a, R.id.address));

        pickAddress(a, other);
        // A non-default address makes the label read 地址 instead of a default marker.
        assertEquals("地址", text(a, R.id.tv_isdefault));
        assertEquals("王五", text(a, R.id.contect));
        pickDateTime(a);
        // A past day is refused, and the time picked before no longer holds.
        pickDate(a, -1);
        waitForToast("服务日期不能选择早于当前日期");
        click(a, R.id.commit);
        waitForToast("请选择一个合适的时间");
        assertTrue(m.list("orders").isEmpty());
        pickDateTime(a);
        click(a, R.id.commit);

        waitFor(() -> m.list("orders").size() == 1);
        Map<String, Object> o = m.list("orders").get(0);
        // The server receives area and street joined with a space, unlike the on-screen row. The
        // store name comes from the cart line.
        assertEquals(Arrays.asList("todoor", "2", "王五", "13900000000", "北京 北京市 西城区 西单北大街1号", "居家养老服务中心"),
                Arrays.asList(o.get("kind"), o.get("order_type"), o.get("connect_person"), o.get("connect_phone"),
                        o.get("connect_address"), o.get("store_name")));
        assertEquals(2, next(a).getIntExtra("ordertype", 0));
    }

    @Test
    public void cartGoodsAreOrderedForTheReceiverAndGoToThePayPage() {
        final Member m = login();
        CartServiceList l = line("g1", "3", "1", "阿胶固元膏500g", "168.00", "2", "6", "康乐健康商城");
        m.list("cart").add(onServer(l));
        // A line of another kind shows as name x count, after the goods.
        FillOrderGoodsActivity other = start(FillOrderGoodsActivity.class, form("486.00", "3", l, line("h1", "2", "9", "上门护理", "150.00", "1", "6", "康乐健康商城")));
        ExpandableListView lines = (ExpandableListView) other.findViewById(R.id.expendinglistview);
        View row = lines.getExpandableListAdapter().getChildView(0, 1, true, null, lines);
        assertEquals("上门护理x1", ((TextView) row.findViewById(R.id.name_number)).getText().toString());
        // Only the goods line remains: 168.00 × 2 = 336.00.
        FillOrderGoodsActivity a = start(FillOrderGoodsActivity.class, form("336.00", "3", l));
        pickAddress(a, address("1", "张三", "13800000000", "北京 北京市 东城区", "东直门南大街10号", "1"));
        // The goods form shows only the street, without the area.
        assertEquals("东直门南大街10号", text(a, R.id.address));
        click(a, R.id.commit);

        waitFor(() -> m.list("orders").size() == 1);
        Map<String, Object> o = m.list("orders").get(0);
        assertEquals(Arrays.asList("goods", "10", "336.00", "张三", "东直门南大街10号"),
                Arrays.asList(o.get("kind"), o.get("order_state"), o.get("order_amount"), o.get("connect_person"), o.get("connect_address")));
        // The line's quantity of 2 is sent as goods_num.
        assertEquals("2", ((Map<?, ?>) ((List<?>) o.get("goods_info")).get(0)).get("goods_num"));
        assertTrue(m.list("cart").isEmpty());
        Intent pay = next(a);
        assertEquals(PayPageForGoodsActivity.class.getName(), pay.getComponent().getClassName());
        // The pay page receives the pay serial the server gave the new order.
        assertEquals(o.get("pay_sn"), pay.getStringExtra("pay_sn"));
    }
}
