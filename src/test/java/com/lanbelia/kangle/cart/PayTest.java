/*
 * Drives the service-order and goods-order payment screens under Robolectric and checks both what
 * each page shows and how it changes the server package's member and order maps. Each test seeds a
 * member balance and an order through the CartTestBase helpers. It then starts a page with the
 * extras that page reads and waits until the page shows the loaded total. After that it ticks the
 * balance, commits and types a pay password. Because the server state is plain maps held by the
 * test, a test can change the balance between page load and commit, so that only the server
 * refuses the payment.
 */
package com.lanbelia.kangle.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.lanbelia.kangle.Order.CouponsForObjActivity;
import com.lanbelia.kangle.Order.OrderListActivity;
import com.lanbelia.kangle.Order.PayPageForGoodsActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.cartpage.PayPageActivity;
import com.lanbelia.kangle.wxapi.WXPayEntryActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import server.Member;
import server.Reply;

public class PayTest extends CartTestBase {

    /**
     * Starts the service page with the order number and type it reads, then polls until the total
     * view shows the expected text, currency sign included (e.g. "￥256.00"), so callers get a page
     * whose order has loaded.
     */
    private PayPageActivity servicePage(String sn, String type, final String total) {
        final PayPageActivity a = start(PayPageActivity.class, new Intent().putExtra("order_sn", sn).putExtra("order_type", type));
        waitFor(() -> text(a, R.id.total_price).equals(total));
        return a;
    }

    /** Started as CartFragment and DetailGoodsActivity start it. */
    private PayPageForGoodsActivity goodsPage(String paySn, final String total) {
        // Besides the pay_sn, always sends pay_type "2" and order_state "10", and returns only
        // once the shown total matches.
        final PayPageForGoodsActivity a = start(PayPageForGoodsActivity.class,
                new Intent().putExtra("pay_type", "2").putExtra("pay_sn", paySn).putExtra("order_state", "10"));
        waitFor(() -> text(a, R.id.total_price).equals(total));
        return a;
    }

    @Test
    public void aServiceOrderIsPaidFromTheBalanceWithThePayPasswordOnly() {
        // A balance of 300.00 against a 256.00 order: a correct payment must leave 300.00 - 256.00
        // = 44.00.
        Member m = payer("300.00");
        Map<String, Object> o = serviceOrder(m, "2", "s1", "256.00");
        PayPageActivity a = servicePage("s1", "2", "￥256.00");
        assertEquals("康乐中医养生馆", text(a, R.id.paypage_shop));
        assertEquals(View.VISIBLE, a.findViewById(R.id.gone_address).getVisibility());
        // The balance checkbox has to be ticked before commit, and a wrong password unticks it,
        // which is why the second attempt ticks it again.
        click(a, R.id.checkbox);
        click(a, R.id.commit);
        passwd("000000");
        waitForToast("您输入的密码有误，请重新输入");
        assertFalse(((CheckBox) a.findViewById(R.id.checkbox)).isChecked());
        // A refused password leaves the order state at "2" on the server.
        assertEquals("2", o.get("order_state"));

        click(a, R.id.checkbox);
        click(a, R.id.commit);
        passwd("654321");
        // The server changes the order state after the page returns, so the state is polled, not
        // asserted at once.
        waitFor(() -> "3".equals(o.get("order_state")));
        assertEquals("44.00", m.available_predeposit);
        // After payment the page starts the order list and asks for ordertype 2.
        Intent list = next(a);
        assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("ordertype", 0));
    }

    @Test
    public void tooSmallABalanceIsRefusedOnThePageAndByTheServer() {
        // A balance of 100.00 against 256.00: ticking it shows the shortfall 256.00 - 100.00 =
        // 156.00, and commit is refused on the page before any password is asked.
        Member m = payer("100.00");
        serviceOrder(m, "1", "s2", "256.00");
        PayPageActivity a = servicePage("s2", "1", "￥256.00");
        click(a, R.id.checkbox);
        assertEquals("156.00元", text(a, R.id.more_num));
        click(a, R.id.commit);
        waitForToast("会员卡余额不足，请选择一种支付方式支付剩余金额");

        // The balance was spent elsewhere after the page showed it.
        m.available_predeposit = "500.00";
        // The goods page loads while the balance is 500.00, so the page accepts it; lowering it to
        // 10.00 afterwards leaves the refusal to the server.
        Map<String, Object> o = goodsOrder(m, "P9", "168.00");
        PayPageForGoodsActivity g = goodsPage("P9", "￥168.00");
        m.available_predeposit = "10.00";
        click(g, R.id.checkbox);
        click(g, R.id.commit);
        passwd("654321");
        waitForToast("余额不足");
        // The server refusal leaves both the order state "10" and the 10.00 balance untouched.
        assertEquals("10", o.get("order_state"));
        assertEquals("10.00", m.available_predeposit);
    }

    @Test
    public void aCouponOfTheStoreLowersWhatTheBalancePays() {
        // The balance covers the order less the coupon, not the whole order.
        Member m = payer("110.00");
        // Coupon C1 is for store 1 and worth 20.00, while C2 is for store 2, so the picker for
        // this order lists only one row.
        Map<String, Object> coupon = Reply.map("coupons_id", "1", "coupons_code", "C1", "coupons_store_id", "1", "coupons_price", "20.00",
                "end_time", "1924963200", "coupons_image", "/img/coupon1.png", "coupons_state", "1");
        m.list("coupons").add(coupon);
        m.list("coupons").add(Reply.map("coupons_id", "2", "coupons_code", "C2", "coupons_store_id", "2", "coupons_price", "10.00",
                "end_time", "1924963200", "coupons_image", "/img/coupon2.png", "coupons_state", "1"));
        Map<String, Object> o = serviceOrder(m, "1", "s3", "128.00");
        PayPageActivity a = servicePage("s3", "1", "￥128.00");
        waitFor(() -> text(a, R.id.coupons_price).equals("有可用优惠券"));

        click(a, R.id.coupons);
        Intent pick = next(a);
        // The picker is started from the very intent the page sent, so it reads the same extras it
        // would at run time.
        final CouponsForObjActivity c = start(CouponsForObjActivity.class, pick);
        final RecyclerView rv = (RecyclerView) c.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(1, rv.getAdapter().getItemCount());
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // Creating and binding row 0 directly gives a row view whose image click picks the coupon
        // and finishes the picker with result code 100.
        RecyclerView.ViewHolder row = ad.createViewHolder(rv, 0);
        ad.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.img_coupons).performClick();
        ShadowActivity chosen = shadowOf(c);
        assertEquals(100, chosen.getResultCode());
        // Handing the picker's result back to the page subtracts the coupon: 128.00 - 20.00 =
        // 108.00.
        shadowOf(a).receiveResult(pick, 100, chosen.getResultIntent());
        assertEquals("￥108.00", text(a, R.id.total_price));
        assertEquals("-￥20.00", text(a, R.id.coupons_price));

        click(a, R.id.checkbox);
        click(a, R.id.commit);
        passwd("654321");
        waitFor(() -> "3".equals(o.get("order_state")));
        // The balance paid only the reduced total, 110.00 - 108.00 = 2.00, pd_amount records
        // 108.00 and the used coupon's state becomes "2".
        assertEquals("2.00", m.available_predeposit);
        assertEquals("108.00", o.get("pd_amount"));
        assertEquals("2", coupon.get("coupons_state"));

        // On the goods page too; there a method picked goes with the balance when it is unchecked.
        m.available_predeposit = "160.00";
        m.list("coupons").add(Reply.map("coupons_id", "3", "coupons_code", "C3", "coupons_store_id", "6", "coupons_price", "20.00",
                "end_time", "1924963200", "coupons_image", "/img/coupon3.png", "coupons_state", "1"));
        Map<String, Object> g = goodsOrder(m, "P5", "168.00");
        PayPageForGoodsActivity p = goodsPage("P5", "￥168.00");
        // Alipay is picked, then the balance is ticked and unticked; this leaves no method chosen,
        // so commit asks for one.
        click(p, R.id.alipay);
        click(p, R.id.checkbox);
        click(p, R.id.checkbox);
        click(p, R.id.commit);
        waitForToast("请选择一种支付方式");
        // A balance checked before the coupon is checked again after it, against what is left.
        click(p, R.id.checkbox);
        click(p, R.id.coupons);
        // The coupon result is built here without the picker, with the code and price the page
        // reads from the returned intent: 168.00 - 20.00 = 148.00.
        shadowOf(p).receiveResult(next(p), 100, new Intent().putExtra("coupons_code", "C3").putExtra("coupons_price", "20.00"));
        assertEquals("￥148.00", text(p, R.id.total_price));
        // 160.00 covers the 148.00 left, so once the balance is ticked again it pays all of it and
        // 12.00 remains.
        click(p, R.id.checkbox);
        click(p, R.id.commit);
        passwd("654321");
        // On the goods page a paid order goes from state "10" to "20".
        waitFor(() -> "20".equals(g.get("order_state")));
        assertEquals("12.00", m.available_predeposit);
    }

    @Test
    public void alipayWechatAndUnionpayLeaveTheOrderUnpaid() {
        // A zero balance keeps the balance out of play, so each third-party method is the only
        // payment tried.
        Member m = payer("0.00");
        Map<String, Object> o = goodsOrder(m, "P7", "168.00");
        final PayPageForGoodsActivity a = goodsPage("P7", "￥168.00");
        click(a, R.id.alipay);
        click(a, R.id.commit);
        waitForToast("支付失败");

        click(a, R.id.bankunion);
        click(a, R.id.commit);
        // The one-slot array lets the polling lambda hand the captured bank intent back out.
        final ShadowActivity.IntentForResult[] up = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (up[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        // The bank activity is run to setup and its result is passed to the page, which shows the
        // cancel toast.
        PayActivity bank = Robolectric.buildActivity(PayActivity.class, up[0].intent).setup().get();
        shadowOf(a).receiveResult(up[0].intent, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        waitForToast("用户取消了支付");
        // Clearing the started activities makes next() return the WeChat intent rather than an
        // earlier one.
        shadowOf(a).clearNextStartedActivities();

        // WeChat answers through WXPayEntryActivity, which hands the answer to the page.
        click(a, R.id.weichat);
        click(a, R.id.commit);
        Intent wx = next(a);
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        waitForToast("errCode=-2");
        // None of the three methods changes the order state or the balance.
        assertEquals("10", o.get("order_state"));
        assertEquals("0.00", m.available_predeposit);
    }
}
