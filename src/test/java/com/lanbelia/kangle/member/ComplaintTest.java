/*
 * Drives the member's complaint and appeal screens end to end against the test server, checking
 * what each screen shows and what the server's stored complaint maps hold afterwards. Each test
 * logs in and then either seeds complaints with the complaint helper or files one through the
 * form. It follows the intents each screen starts by passing next(...) into start(...), so a
 * screen always opens with exactly the extras the previous one sent. A seeded map is the same
 * object the server keeps, so assertions on it see the server's later changes.
 */
package com.lanbelia.kangle.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.Complaint;
import com.lanbelia.kangle.homepage.activity.BigimageActivity;
import com.lanbelia.kangle.minepage.activity.ComplaintDetailActivity;
import com.lanbelia.kangle.minepage.activity.ComportDetailActivity;
import com.lanbelia.kangle.minepage.activity.MyComplaintActivity;
import com.lanbelia.kangle.minepage.activity.MyComplaintPageActivity;
import com.lanbelia.kangle.minepage.activity.MyComportPageActivity;
import com.lanbelia.kangle.minepage.activity.MyReportActivity;
import com.lanbelia.kangle.minepage.activity.UserFeedActivity;
import com.lanbelia.kangle.minepage.fragment.ComplainFinishFragment;
import com.lanbelia.kangle.minepage.fragment.ComplainUnderWayFragment;
import com.lanbelia.kangle.minepage.fragment.ComportUnderWayFragment;
import com.lanbelia.kangle.wed.Pickerview;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Member;

public class ComplaintTest extends MemberTestBase {

    /** Picks the subject at this wheel row in the subject popup and confirms. */
    private void pickSubject(android.app.Activity a, int index) {
        // The wheel row is set first and ok is clicked after it, so the confirmed subject is the
        // one at index, as the com_theme checks below show.
        PopupWindow p = popup(a, R.id.rl_theme);
        ((Pickerview) p.getContentView().findViewById(R.id.pickerview)).setCurrentItem(index);
        p.getContentView().findViewById(R.id.ok).performClick();
    }

    @Test
    public void fileAComplaintFromAnOrderAndSeeItUnderWay() {
        Member m = login();
        // As the service order list starts it: order_type is an int.
        MyComplaintPageActivity a = start(MyComplaintPageActivity.class, new Intent().putExtra("store_id", "1")
                .putExtra("store_name", "康乐中医养生馆").putExtra("order_sn", "S100").putExtra("order_type", 1));
        // The shop name shown comes straight from the store_name extra.
        assertEquals("康乐中医养生馆", text(a, R.id.shop));
        pickSubject(a, 0);
        assertEquals("服务态度差", text(a, R.id.com_theme));
        type(a, R.id.complaint, "技师迟到");
        type(a, R.id.phone, "13900000000");
        click(a, R.id.commit);
        // The first commit has a subject, text and phone but no photo, so it is refused before
        // anything is sent, and the toast can be checked at once.
        assertTrue(ShadowToast.showedToast("请至少上传一张照片"));
        addPhoto(a, R.id.image1);
        click(a, R.id.commit);
        // The second commit sends the photo, so complain_pic1 ends up as a URL under the server's
        // upload path rather than the local crop.
        waitForToast("投诉成功");
        Map<String, Object> c = m.list("complaints").get(0);
        // order_type went in as the int 1 and is stored by the server as the string "1".
        assertEquals("1", c.get("order_type"));
        assertEquals("S100", c.get("order_sn"));
        assertEquals("服务态度差", c.get("complain_subject_content"));
        // A new complaint is stored at complain_state "10", which the under-way page shows as the
        // status text asserted below.
        assertEquals("10", c.get("complain_state"));
        assertTrue(((String) c.get("complain_pic1")).startsWith(server.base() + "/upload/"));

        // next(a) is the intent the form started after success, and it opens the complaint list
        // with the new complaint on its under-way page.
        MyComplaintActivity host = start(MyComplaintActivity.class, next(a));
        View list = page(host, ComplainUnderWayFragment.class, R.id.listview);
        // rows is -1 until the page's first reply, so waiting for exactly 1 also waits for the
        // load.
        waitFor(() -> rows(list) == 1);
        assertEquals("待反馈", rowText(list, 0, R.id.complain_state));
        assertEquals("技师迟到", m.list("complaints").get(0).get("complain_content"));
    }

    @Test
    public void aComplaintWhoseSubjectsFailedToLoadAsksForOne() throws Exception {
        login();
        // Going offline before the form opens makes the subject list fail to load, so commit stops
        // at the subject check even though a photo was added.
        offline();
        MyComplaintPageActivity a = start(MyComplaintPageActivity.class, new Intent().putExtra("store_id", "1").putExtra("order_sn", "S100"));
        addPhoto(a, R.id.image1);
        click(a, R.id.commit);
        assertTrue(ShadowToast.showedToast("请选择投诉主题"));
    }

    @Test
    public void appealAFinishedComplaintAndSeeIt() {
        Member m = login();
        // State 30 places the complaint on the finished page, whose row offers an appeal.
        Map<String, Object> c = complaint(m, "7001", "30");
        MyComplaintActivity host = start(MyComplaintActivity.class);
        View finished = page(host, ComplainFinishFragment.class, R.id.listview);
        waitFor(() -> rows(finished) == 1);
        // The row's complaint button starts the appeal form, and next(host) takes the intent it
        // started.
        row(finished, 0).findViewById(R.id.complaint).performClick();
        MyComportPageActivity a = start(MyComportPageActivity.class, next(host));
        // Here the photo comes before any subject is picked, so the refusal shows that the subject
        // check applies to appeals too.
        addPhoto(a, R.id.image2);
        click(a, R.id.commit);
        assertTrue(ShadowToast.showedToast("请选择申诉主题"));
        pickSubject(a, 4);
        assertEquals("其他", text(a, R.id.com_theme));
        type(a, R.id.complaint, "补偿不够");
        type(a, R.id.phone, "13900000001");
        click(a, R.id.commit);
        waitForToast("申诉成功");
        // c is the map the server keeps, so the appeal's effect shows on it: the state goes to 40
        // and the appeal fields are filled.
        assertEquals("40", c.get("complain_state"));
        assertEquals("补偿不够", c.get("appeal_message"));
        assertTrue(((String) c.get("appeal_pic1")).startsWith(server.base() + "/upload/"));

        // After success the appeal form starts the appeal list, where the new appeal sits on the
        // under-way page.
        MyReportActivity report = start(MyReportActivity.class, next(a));
        View list = page(report, ComportUnderWayFragment.class, R.id.listview);
        waitFor(() -> rows(list) == 1);
        assertEquals("待处理", rowText(list, 0, R.id.complain_state));
        assertEquals("其他", rowText(list, 0, R.id.complaint_theme));
    }

    @Test
    public void complaintAndAppealDetailsShowWhatWasFiled() {
        Member m = login();
        // 7002 at state 20 has no appeal fields and lists as an under-way complaint, while 7003 at
        // state 40 carries the seeded appeal and lists among appeals, so each under-way list holds
        // one row.
        Map<String, Object> c = complaint(m, "7002", "20");
        complaint(m, "7003", "40");
        MyComplaintActivity host = start(MyComplaintActivity.class);
        View list = page(host, ComplainUnderWayFragment.class, R.id.listview);
        waitFor(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.to_detail).performClick();
        ComplaintDetailActivity d = start(ComplaintDetailActivity.class, next(host));
        waitFor(() -> text(d, R.id.com_content).equals("技师迟到"));
        assertEquals("已向您致歉", text(d, R.id.com_result));
        assertEquals("去反馈", text(d, R.id.button));
        // Tapping the first image starts BigimageActivity with the complaint's picture URLs in a
        // bundle under imgurl.
        click(d, R.id.image1);
        Intent big = next(d);
        assertEquals(BigimageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(c.get("complain_pic1"), big.getBundleExtra("imgurl").getStringArrayList("imgurllist").get(0));
        // At state 20 the detail's button starts a screen that carries the whole Complaint as a
        // Serializable extra.
        click(d, R.id.button);
        assertEquals("7002", ((Complaint) next(d).getSerializableExtra("complain")).getComplain_id());

        MyReportActivity report = start(MyReportActivity.class);
        View appeals = page(report, ComportUnderWayFragment.class, R.id.listview);
        waitFor(() -> rows(appeals) == 1);
        row(appeals, 0).findViewById(R.id.to_detail).performClick();
        ComportDetailActivity ad = start(ComportDetailActivity.class, next(report));
        // The appeal detail shows the fields that complaint() seeds for state 40 and above.
        waitFor(() -> text(ad, R.id.com_content).equals("补偿不够"));
        assertEquals("其他", text(ad, R.id.com_theme));
        assertEquals("13900000001", text(ad, R.id.com_phone));
    }

    @Test
    public void rateHowAComplaintWasHandledOnce() {
        Member m = login();
        // At state 20 the under-way row's complaint button opens the rating screen, and feed is
        // kept so the same screen can be opened twice.
        Map<String, Object> c = complaint(m, "7004", "20");
        MyComplaintActivity host = start(MyComplaintActivity.class);
        View list = page(host, ComplainUnderWayFragment.class, R.id.listview);
        waitFor(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.complaint).performClick();
        Intent feed = next(host);
        UserFeedActivity a = start(UserFeedActivity.class, feed);
        waitFor(() -> text(a, R.id.respons_info).equals("已向您致歉"));
        // no_ok picks the unsatisfied answer, which the server records as complain_feedback "2"
        // along with state 30 and the typed reason.
        click(a, R.id.no_ok);
        type(a, R.id.fill_comment, "还是不满意");
        click(a, R.id.button);
        waitForToast("反馈成功");
        // The screen finishes itself only once the server has accepted the rating.
        assertTrue(a.isFinishing());
        assertEquals("30", c.get("complain_state"));
        assertEquals("2", c.get("complain_feedback"));
        assertEquals("还是不满意", c.get("feedback_reason"));

        // Once rated, the complaint takes no second rating.
        UserFeedActivity again = start(UserFeedActivity.class, feed);
        // The reopened screen gets the very same intent, so the only difference is the stored
        // complaint, now at state 30, and a refused rating leaves the screen open.
        click(again, R.id.button);
        waitForToast("该投诉不能反馈");
        assertFalse(again.isFinishing());
    }
}
