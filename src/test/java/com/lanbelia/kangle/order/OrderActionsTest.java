/*
 * Acts on single orders from the order list (calling the store, cancelling, refunding, commenting
 * and starting a complaint) and checks both the screens that follow and the order maps on the test
 * server. Each test seeds orders with order(), opens the list with the intent from listOf(), waits
 * for its rows and clicks buttons on rows built by the adapter. Cancel and refund share one reason
 * dialog, filled in by submitReason, and started screens are read from the activity's shadow.
 */
package com.lanbelia.kangle.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanbelia.kangle.Order.OrderListActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.homepage.activity.OrdercommentActivity;
import com.lanbelia.kangle.minepage.activity.MyComplaintPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.Member;

public class OrderActionsTest extends OrderTestBase {

    /** Types the reason into the cancel / refund dialog just shown and submits it. */
    private static void submitReason(String reason) {
        // The row button has just opened the reason dialog, so it is the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.order_refund_reason)).setText(reason);
        dialog.findViewById(R.id.order_refund_submit).performClick();
    }

    @Test
    public void aToConfirmOrderCallsTheStoreAndIsCancelled() {
        Member m = login();
        Map<String, Object> o = order(m, "todoor", "D1", "1");
        final OrderListActivity a = start(OrderListActivity.class, listOf(2, 1));
        waitFor(() -> rows(a) == 1);
        View row = row(a, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_callphone).getVisibility());
        row.findViewById(R.id.order_callphone).performClick();
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation's positive button starts the dialer, and idling the main looper runs
        // that work before the started intent is read.
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-64001001", dial.getDataString());

        row.findViewById(R.id.order_quxiaodingdan).performClick();
        submitReason("时间有变");
        waitForToast("订单已取消");
        // Cancelling sets order_state "5" and keeps the reason, and the tab then reloads empty, so
        // its empty-list toast follows.
        assertEquals("5", o.get("order_state"));
        assertEquals("时间有变", o.get("reason"));
        waitForToast("暂无订单");
    }

    @Test
    public void aRefundNeedsAReasonAndMovesTheOrderToRefund() {
        Member m = login();
        Map<String, Object> served = order(m, "todoor", "D1", "4");
        Map<String, Object> paid = order(m, "todoor", "D2", "3");
        // paid from the balance, as the pay page leaves it: 128.00 less a 20.00 coupon
        paid.put("pd_amount", "108.00");
        // The balance starts at 100.00 so that a refund straight to it can be traced: 100.00 +
        // 108.00 = 208.00.
        served.put("pd_amount", "128.00");
        m.available_predeposit = "100.00";
        final OrderListActivity a = start(OrderListActivity.class, listOf(2, 0));
        waitFor(() -> rows(a) == 2);

        // Row 0 is D2, the paid order, since the list shows the newest order first.
        row(a, 0).findViewById(R.id.order_tuikuan).performClick();
        // A reason of only spaces counts as empty, so the dialog refuses it and the order keeps
        // state 3.
        submitReason("  ");
        waitForToast("请填写退款理由");
        assertEquals("3", paid.get("order_state"));

        row(a, 0).findViewById(R.id.order_tuikuan).performClick();
        submitReason("临时有事");
        // The paid order is refunded at once: state 7, the reason kept, pd_amount added back to
        // the balance and a trade recorded.
        waitForToast("已退款");
        assertEquals("7", paid.get("order_state"));
        assertEquals("临时有事", paid.get("reason"));
        waitFor(() -> rows(a) == 2 && rowText(a, 0, R.id.order_ordertype).equals("已退款"));
        assertEquals("208.00", m.available_predeposit);
        Map<?, ?> back = (Map<?, ?>) m.list("trades").get(0);
        assertEquals("退款 +108.00", back.get("trade_type") + " " + back.get("trade_amount"));

        // The served order goes to refund review instead: state 7 with refund_state set, and the
        // balance stays at 208.00.
        row(a, 1).findViewById(R.id.order_tuikuan).performClick();
        submitReason("服务不满意");
        waitForToast("退款申请已提交");
        assertEquals("7", served.get("order_state"));
        assertEquals("退款审核中", served.get("refund_state"));
        assertEquals("208.00", m.available_predeposit);
    }

    @Test
    public void aCommentedOrderLeavesTheToCommentTab() {
        Member m = login();
        Map<String, Object> o = order(m, "tostore", "S1", "4");
        // The activity is built with a controller rather than start() so it can be paused and
        // resumed later, and setClass gives the listOf intent its component.
        ActivityController<OrderListActivity> list = Robolectric.buildActivity(OrderListActivity.class,
                listOf(1, 4).setClass(app(), OrderListActivity.class)).setup();
        final OrderListActivity a = list.get();
        waitFor(() -> rows(a) == 1);
        row(a, 0).findViewById(R.id.order_pingjia).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(OrdercommentActivity.class.getName(), intent.getComponent().getClassName());

        OrdercommentActivity c = start(OrdercommentActivity.class, intent);
        // getView with a null convertView and parent builds the first item just so its name can be
        // read.
        TextView item = (TextView) ((android.widget.ListView) c.findViewById(R.id.ordercomment_list)).getAdapter()
                .getView(0, null, null).findViewById(R.id.orderdetails_xiangqing_name);
        assertEquals("中医推拿60分钟", item.getText().toString());
        // A submit with no text is refused, and clicking rbtn2 then sets the score.
        click(c, R.id.btn_surecomment);
        waitForToast("请填写评价内容");
        click(c, R.id.rbtn2);
        type(c, R.id.et_content, "手法很好");
        click(c, R.id.btn_surecomment);
        waitFor(c::isFinishing);
        assertEquals("6", o.get("order_state"));
        boolean found = false;
        // The evaluation is added to the server's seeded evaluates list with score "4" and obj_id
        // "1".
        for (Map<String, Object> e : server.state().seed("evaluates")) {
            found |= "手法很好".equals(e.get("geval_content")) && "4".equals(e.get("geval_scores")) && "1".equals(e.get("obj_id"));
        }
        assertTrue(found);
        // The store pages of other tests expect the seed's comments.
        server.state().seed("evaluates").removeIf(e -> "手法很好".equals(e.get("geval_content")));

        // Pausing and resuming reloads the tab, which no longer holds the order now at state 6, so
        // it shows as empty.
        list.pause().resume();
        waitForToast("暂无订单");
        waitFor(() -> rows(a) == 0);
    }

    @Test
    public void aComplaintStartsFromAnOrderWithItsStore() {
        Member m = login();
        order(m, "todoor", "D1", "3");
        final OrderListActivity a = start(OrderListActivity.class, listOf(2, 3));
        waitFor(() -> rows(a) == 1);
        // The complaint button starts the complaint form with the row's store and order, and
        // order_type is passed as an int.
        row(a, 0).findViewById(R.id.order_tousu).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MyComplaintPageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("store_id"));
        assertEquals("康乐中医养生馆", intent.getStringExtra("store_name"));
        assertEquals("D1", intent.getStringExtra("order_sn"));
        assertEquals(1, intent.getIntExtra("order_type", 0));
    }
}
