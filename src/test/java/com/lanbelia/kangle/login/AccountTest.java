/*
 * Drives the mine page's account screens against the server's record of a logged-in member. Each
 * test starts a screen, types and clicks as a user would, then checks both the screen's texts and
 * the Member fields or lists the server changed. Screens that open others are followed with next,
 * or by starting the class with the intent taken from the shadow activity, and results go back
 * through receiveResult. Some tests call offline() before starting a screen.
 */
package com.lanbelia.kangle.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.minepage.activity.AccountSettingsActivity;
import com.lanbelia.kangle.minepage.activity.EndRealnameAuthenticationActivity;
import com.lanbelia.kangle.minepage.activity.IncomeDetailActivity;
import com.lanbelia.kangle.minepage.activity.ModifyAlipayActivity;
import com.lanbelia.kangle.minepage.activity.ModifyLoginPasswordActivity;
import com.lanbelia.kangle.minepage.activity.ModifyNicknameActivity;
import com.lanbelia.kangle.minepage.activity.ModifyPayPasswordActivity;
import com.lanbelia.kangle.minepage.activity.ModifyPayPasswordSetActivity;
import com.lanbelia.kangle.minepage.activity.ModifyPhoneNumberActivity;
import com.lanbelia.kangle.minepage.activity.MyAccountActivity;
import com.lanbelia.kangle.minepage.activity.MyMessageActivity;
import com.lanbelia.kangle.minepage.activity.NextRealnameAuthenticationActivity;
import com.lanbelia.kangle.minepage.activity.RealnameAuthenticationActivity;
import com.lanbelia.kangle.minepage.activity.TopUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import server.Member;
import server.Reply;

public class AccountTest extends LoginAreaTest {

    /**
     * The text is waited on rather than read once, because the screens fill their fields from a
     * server reply that lands after start. The expected text is the receiver of equals, so a
     * missing text just fails to match.
     */
    private void waitText(final Activity a, final int id, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(a, id));
            }
        });
    }

    @Test
    public void theAccountShowsTheServersRecord() {
        Member m = login();
        // Fields set on the server's Member after login, but before the screen starts, are what
        // the screen loads and shows.
        m.available_predeposit = "35.50";
        m.email = "a@b.cn";
        MyAccountActivity a = start(MyAccountActivity.class);
        waitText(a, R.id.my_account_money, "35.50");
        assertEquals(m.member_name, text(a, R.id.my_account_name));
        assertEquals("a@b.cn", text(a, R.id.my_account_email));
        assertEquals("未认证", text(a, R.id.my_account_auth));
        assertEquals("未设置", text(a, R.id.my_account_setting_pay_password));
    }

    @Test
    public void aTopUpIsAnsweredUnpaidAndLeavesTheBalance() {
        Member m = login();
        TopUpActivity a = start(TopUpActivity.class);
        click(a, R.id.topup_invoice_submit);
        waitForToast("请选择付款方式");
        click(a, R.id.topup_amount);
        // The amount picker opens as a popup window; its ok button takes the picker's starting
        // value, which is expected to be 200.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.ok).performClick();
        assertEquals("200", text(a, R.id.topup_amount_text));
        click(a, R.id.topup_payment_alipay);
        // An invoice with no content asked for stays unsent on a second tap.
        click(a, R.id.topup_invoiceflag);
        click(a, R.id.topup_invoicetype_pt);
        click(a, R.id.topup_invoice_submit);
        click(a, R.id.topup_invoice_submit);
        // The toast is read directly rather than waited for, so the refusal must come on the tap
        // itself.
        assertEquals("请选择发票内容", ShadowToast.getTextOfLatestToast());
        // A second tap on the invoice flag drops the invoice, which lets the submit reach the
        // server.
        click(a, R.id.topup_invoiceflag);
        click(a, R.id.topup_invoice_submit);
        // The payment never completes, so the screen reports failure while the server keeps an
        // unpaid recharge and the balance stays at 0.00.
        waitForToast("支付失败");
        assertEquals("0.00", m.available_predeposit);
        Map<String, Object> r = m.list("recharges").get(0);
        assertEquals("200.00", r.get("amount"));
        assertEquals("alipay", r.get("payment"));
        assertEquals("unpaid", r.get("state"));
    }

    @Test
    public void incomeAndExpensesListTheMembersRecords() {
        // This test uses the seeded demo member, found by phone, instead of login(), because its
        // records hold the recharge listed below. The server login, plus the token and id written
        // into User, make the app ask as that member.
        Member demo = server.state().byPhone("13800000000");
        server.state().login(demo);
        User user = new User(app());
        user.setToken(demo.token);
        user.setMember_id(demo.member_id);
        final IncomeDetailActivity a = start(IncomeDetailActivity.class);
        final ListView list = (ListView) a.findViewById(R.id.income_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // A fresh row is taken from the adapter, so the text is read without laying out the list.
        TextView amount = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.income_amount);
        assertEquals("充值 +200.00", amount.getText().toString());
    }

    @Test
    public void theForgottenPayPasswordWaitsForTheAccountsPhone() throws Exception {
        login();
        // The phone's User says a pay password exists, so the row needs the account's phone from
        // the server; offline that phone never comes and nothing is started.
        new User(app()).setHas_pay_passwd(true);
        offline();
        MyAccountActivity a = start(MyAccountActivity.class);
        click(a, R.id.ll_activity_my_account_set_paypassword);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void messagesThatFailedToLoadAreClearedBackOnline() throws Exception {
        Member m = login();
        m.list("messages").add(Reply.map("message_id", "1"));
        offline();
        MyMessageActivity a = start(MyMessageActivity.class);
        // The first load fails offline; the latest dialog having been shown and then dismissed
        // marks that load as over.
        waitFor(() -> dialog() != null && !dialog().isShowing());
        Dialog failed = dialog();
        // Pointing kangle.server back at the server's base sends the next request to the server
        // again.
        System.setProperty("kangle.server", server.base());
        click(a, R.id.tv_dtitlebar_func);
        waitFor(() -> dialog() != failed && !dialog().isShowing());
        assertTrue(m.list("messages").isEmpty());
    }

    @Test
    public void payAccountsNeedThePayPassword() {
        Member m = login();
        m.pay_passwd = "246810";
        new User(app()).setHas_pay_passwd(true);
        AccountSettingsActivity a = start(AccountSettingsActivity.class);
        // The wrong password comes first and must raise the error toast; the right one then lets
        // the screen finish and start the alipay editor. Each round taps the row again and fills
        // the latest dialog.
        for (String pass : new String[]{"111111", "246810"}) {
            click(a, R.id.activity_account_settings_alipay);
            Dialog d = dialog();
            ((TextView) d.findViewById(R.id.paydialog_password)).setText(pass);
            d.findViewById(R.id.paydialog_ok).performClick();
            if (pass.equals("111111")) waitForToast("您输入的密码有误，请重新输入");
        }
        waitFinish(a);
        ModifyAlipayActivity alipay = next(a, ModifyAlipayActivity.class);
        type(alipay, R.id.et_activity_modify_email_name, "pay@b.cn");
        click(alipay, R.id.tv_activity_modify_email_finish);
        waitFinish(alipay);
        assertEquals("pay@b.cn", m.extra.get("alipay_account"));
    }

    @Test
    public void nicknameAndEmailComeBackToTheAccount() {
        Member m = login();
        MyAccountActivity account = start(MyAccountActivity.class);
        click(account, R.id.ll_activity_my_account_nickname);
        // The account screen started the nickname editor for a result. That intent starts the
        // editor here, and the editor's result is handed back with receiveResult so the account
        // screen's onActivityResult can update the name row.
        ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult();
        ModifyNicknameActivity a = start(ModifyNicknameActivity.class, new Intent(started.intent));
        type(a, R.id.et_activity_modify_email_name, "老王");
        click(a, R.id.tv_activity_modify_email_finish);
        waitFinish(a);
        shadowOf(account).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("老王", text(account, R.id.my_account_name));
        assertEquals("老王", m.member_name);
        // The new name must reach three places: the account screen, the server record and the
        // phone's stored User.
        assertEquals("老王", new User(app()).getMember_account());

        // This screen edits the email using the same field and finish ids. A malformed address
        // only raises a toast, and the screen stays open.
        a = start(ModifyPhoneNumberActivity.class);
        type(a, R.id.et_activity_modify_email_name, "wang@");
        click(a, R.id.tv_activity_modify_email_finish);
        waitForToast("请输入正确的邮箱");
        type(a, R.id.et_activity_modify_email_name, "wang@b.cn");
        click(a, R.id.tv_activity_modify_email_finish);
        waitFinish(a);
        assertEquals(2001, shadowOf(a).getResultCode());
        assertEquals("wang@b.cn", shadowOf(a).getResultIntent().getStringExtra("email"));
        assertEquals("wang@b.cn", m.email);
    }

    /**
     * Fills in the old password, the new one and the new one again, then submits. A non-null toast
     * means the change must be refused with that text; null means the screen must finish. The
     * login, pay and pay-set password screens share these field ids.
     */
    private void changePassword(Activity a, String old, String pass, String toast) {
        type(a, R.id.et_modify_old_password, old);
        type(a, R.id.et_modify_new_password, pass);
        type(a, R.id.et_modify_new_password_again, pass);
        click(a, R.id.tv_modify_password_finish);
        if (toast != null) waitForToast(toast);
        else waitFinish(a);
    }

    @Test
    public void passwordsChangeOnlyWithTheOldOne() {
        Member m = login();
        Activity a = start(ModifyLoginPasswordActivity.class);
        // The member's login password is 123456, so 000000 is refused and 123456 accepted.
        changePassword(a, "000000", "abcdef", "原密码错误");
        changePassword(a, "123456", "abcdef", null);
        assertEquals("abcdef", m.passwd);

        // A first pay password is set with an empty old one, and the phone's User flag must be set
        // along with it.
        changePassword(start(ModifyPayPasswordActivity.class), "", "135790", null);
        assertEquals("135790", m.pay_passwd);
        assertTrue(new User(app()).isHas_pay_passwd());

        a = start(ModifyPayPasswordSetActivity.class);
        changePassword(a, "000000", "975310", "原支付密码错误");
        changePassword(a, "135790", "975310", null);
        assertEquals("975310", m.pay_passwd);
    }

    /**
     * Acts out choosing a gallery photo. Tapping the slot opens the chooser dialog, and item 1
     * starts the gallery pick. Its result, with a content Uri, starts a crop, and the crop's
     * result carries a 16 by 16 bitmap under data. Each result is matched to its request by taking
     * the next started intent.
     */
    private void pickPhoto(RealnameAuthenticationActivity a, int id) {
        click(a, id);
        a.onItemClick(dialog(), "相册", 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void aCameraPhotoComesBackToTheRecreatedScreen() {
        login();
        // External storage is reported mounted before the camera option is used, because the photo
        // is written to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<RealnameAuthenticationActivity> c = Robolectric.buildActivity(RealnameAuthenticationActivity.class,
                new Intent().putExtra("type", "0")).setup();
        click(c.get(), R.id.realname_photo_2);
        c.get().onItemClick(dialog(), "拍照", 0);
        Uri file = shadowOf(c.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Recreating the activity, as the system may do while the camera is in front, checks that
        // the photo's Uri survives in the saved state.
        RealnameAuthenticationActivity a = c.recreate().get();
        // Request code 2 arrives with no data, as it would from a camera that wrote to
        // EXTRA_OUTPUT; the screen must then start a crop of that same file.
        shadowOf(a).callOnActivityResult(2, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(file, crop.getData());
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.realname_photo_2)).getDrawable()).getBitmap());
    }

    @Test
    public void theRealNameCheckIsSubmittedWithBothPhotosAndShown() {
        Member m = login();
        RealnameAuthenticationActivity a = start(RealnameAuthenticationActivity.class, new Intent().putExtra("type", "0"));
        type(a, R.id.realname_name, "张三");
        type(a, R.id.realname_number, "11010119900307123X");
        pickPhoto(a, R.id.realname_photo_1);
        // With only the front photo picked, the submit stops at the photos toast.
        click(a, R.id.tv_realname_submit);
        waitForToast("请上传身份证的正反面照");
        pickPhoto(a, R.id.realname_photo_2);
        click(a, R.id.tv_realname_submit);
        waitFinish(a);
        assertEquals("2", m.is_auth);
        Map<?, ?> auth = (Map<?, ?>) m.extra.get("auth");
        assertFalse(auth.get("front_idcard").equals(auth.get("back_idcard")));

        NextRealnameAuthenticationActivity next = next(a, NextRealnameAuthenticationActivity.class);
        // The next screen loads the check from the server, so the number is waited for and the
        // name is read after it.
        waitText(next, R.id.realname_number, "11010119900307123X");
        assertEquals("张三", text(next, R.id.realname_name));

        // Once passed, the account opens the check with type 1, whose result link shows "已通过".
        next = start(NextRealnameAuthenticationActivity.class, new Intent().putExtra("type", "1"));
        click(next, R.id.next_realname_tv1);
        assertEquals("已通过", text(next(next, EndRealnameAuthenticationActivity.class), R.id.end_realname_pass));
    }
}
