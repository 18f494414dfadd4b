/*
 * Covers login, registration, password reset and third-party sign-in against the server, with
 * members and SMS codes from LoginAreaTest. Each test first provokes the refusal toast for bad
 * input. It then submits correctly and, once the screen finishes, checks the server's Member and
 * the phone's stored User. The login screen's type extra decides which result code it finishes
 * with.
 */
package com.lanbelia.kangle.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.cartpage.CartDao;
import com.lanbelia.kangle.minepage.activity.BandingActivity;
import com.lanbelia.kangle.minepage.activity.ForgetPasswordActivity;
import com.lanbelia.kangle.minepage.activity.LoginActivity;
import com.lanbelia.kangle.minepage.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import server.Member;

public class LoginTest extends LoginAreaTest {

    private LoginActivity loginScreen(String type) {
        return start(LoginActivity.class, new Intent().putExtra("type", type));
    }

    @Test
    public void logInStoresTheMemberEmptiesThePhonesCartAndAnswersTheCallersType() {
        Member m = member();
        // A row is put in the phone's local cart before login, and a successful login must empty
        // it.
        new CartDao(app()).insert("1", "/img/s1.png", "中医推拿60分钟", "1", "1", "128.00", "1", "康乐中医养生馆");
        LoginActivity a = loginScreen("account");
        type(a, R.id.input_user_phone, m.phone);
        type(a, R.id.input_user_pass, "654321");
        click(a, R.id.tv_next);
        waitForToast("账号或密码错误");
        assertFalse(a.isFinishing());

        type(a, R.id.input_user_pass, "123456");
        click(a, R.id.tv_next);
        waitFinish(a);
        assertEquals(1006, shadowOf(a).getResultCode());
        User user = new User(app());
        assertEquals(m.token, user.getToken());
        assertEquals(m.member_id, user.getMember_id());
        // The cart is emptied after the screen finishes, so its count is waited on rather than
        // read once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new CartDao(app()).queryAllNum() == 0;
            }
        });
    }

    @Test
    public void registerNeedsTheCodeTheServerSent() {
        String phone = newPhone();
        RegisterActivity a = start(RegisterActivity.class);
        type(a, R.id.input_user_phone, phone);
        click(a, R.id.get_code);
        String code = sms(phone);
        type(a, R.id.input_user_pass, "abc123");
        // The wrong code is whichever of two fixed values differs from the real one, so this path
        // stays wrong even if the server sent one of them.
        type(a, R.id.input_user_code, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.tv_next);
        // With the agreement box unticked the form stops here, so the code is only judged after
        // the box is ticked.
        waitForToast("请先同意保健用户协议");
        click(a, R.id.regist_checkbox);
        click(a, R.id.tv_next);
        waitForToast("验证码错误");
        // A refused code must not create the member.
        assertNull(server.state().byPhone(phone));

        type(a, R.id.input_user_code, code);
        click(a, R.id.tv_next);
        waitFinish(a);
        Member m = server.state().byPhone(phone);
        assertEquals("abc123", m.passwd);
        assertEquals(m.token, new User(app()).getToken());
    }

    @Test
    public void forgottenLoginAndPayPasswordsAreResetWithTheSmsCode() {
        Member m = member();
        LoginActivity login = loginScreen(null);
        click(login, R.id.tv_forget);
        ForgetPasswordActivity a = next(login, ForgetPasswordActivity.class);
        assertEquals("找回登录密码", text(a, R.id.tv_title_name));
        type(a, R.id.input_user_phone, m.phone);
        click(a, R.id.get_code);
        // On this screen input_user_pass takes the SMS code, and the _1 and _2 fields take the new
        // password twice.
        type(a, R.id.input_user_pass, sms(m.phone));
        type(a, R.id.input_user_pass_1, "newpass1");
        type(a, R.id.input_user_pass_2, "newpass2");
        click(a, R.id.tv_next);
        waitForToast("两次输入的密码不一致，请重新输入");
        type(a, R.id.input_user_pass_2, "newpass1");
        click(a, R.id.tv_next);
        waitFinish(a);
        assertEquals("newpass1", m.passwd);

        // The account screen's "forgot pay password" row: the phone is shown masked.
        a = start(ForgetPasswordActivity.class, new Intent().putExtra("type", "2").putExtra("phone", m.phone));
        // For an 11-digit phone the first three and last four digits stay, with four stars
        // covering characters 3 to 6.
        assertEquals(m.phone.substring(0, 3) + "****" + m.phone.substring(7), text(a, R.id.input_user_phone));
        click(a, R.id.get_code);
        type(a, R.id.input_user_pass, sms(m.phone));
        type(a, R.id.input_user_pass_1, "888888");
        type(a, R.id.input_user_pass_2, "888888");
        click(a, R.id.tv_next);
        waitFinish(a);
        assertEquals("888888", m.pay_passwd);
        // The pay reset must leave the login password from the first half as it was.
        assertEquals("newpass1", m.passwd);
    }

    @Test
    public void aThirdPartySignInBindsAPhoneAndLogsIn() {
        String phone = newPhone();
        LoginActivity login = loginScreen("message");
        click(login, R.id.login_weixin);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The binding screen starts some time after the click, so the start is peeked for;
                // peeking leaves it queued for the get below.
                return shadowOf(login).peekNextStartedActivityForResult() != null;
            }
        });
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        BandingActivity a = start(BandingActivity.class, new Intent(started.intent));
        type(a, R.id.input_user_phone, phone);
        type(a, R.id.input_user_code, "123456");
        click(a, R.id.tv_next);
        // No code has been requested yet, so any code is refused.
        waitForToast("验证码错误");

        click(a, R.id.get_code);
        type(a, R.id.input_user_code, sms(phone));
        click(a, R.id.tv_next);
        waitFinish(a);
        Member m = server.state().byPhone(phone);
        assertNotNull(m);
        assertEquals("微信用户", m.member_name);
        assertEquals("weixin-standin-1", m.extra.get("weixin_openid"));
        assertEquals(m.token, new User(app()).getToken());

        // Passing the binding screen's result back to login makes login finish with its own code
        // for the message type.
        shadowOf(login).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals(1001, shadowOf(login).getResultCode());
    }
}
