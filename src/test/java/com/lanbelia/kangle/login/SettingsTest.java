/*
 * Tests feedback, which is sent without a login and checked in the server's feedback seed list,
 * and logout, which is checked on the phone's stored User.
 */
package com.lanbelia.kangle.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.ListView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.minepage.activity.FeedbackActivity;
import com.lanbelia.kangle.minepage.activity.SettingsActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class SettingsTest extends LoginAreaTest {

    @Test
    public void feedbackIsSentWithItsChosenType() {
        FeedbackActivity a = start(FeedbackActivity.class);
        final ListView list = (ListView) a.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The four feedback types come from the server, so the list stays empty until the
                // reply is bound.
                return list.getAdapter().getCount() == 4;
            }
        });
        click(a, R.id.feedface_submit);
        waitForToast("请选择反馈类型");
        click(a, R.id.feedback_ll);
        // Chooses the second type at position 1, with no row view passed.
        list.performItemClick(null, 1, 1);
        assertEquals("页面问题", text(a, R.id.feedback_type_text));
        type(a, R.id.feedface_edit, "订单页打不开");
        click(a, R.id.feedface_submit);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The confirm dialog appears only after the server answers the submit, and its
                // confirm button closes the screen.
                return dialog() != null && dialog().findViewById(R.id.confirm) != null;
            }
        });
        dialog().findViewById(R.id.confirm).performClick();
        assertEquals(true, a.isFinishing());
        List<Map<String, Object>> sent = server.state().seed("feedback");
        // The last entry is the one just sent; earlier tests may have added entries before it.
        Map<String, Object> last = sent.get(sent.size() - 1);
        assertEquals("页面问题", last.get("type"));
        assertEquals("订单页打不开", last.get("content"));
    }

    @Test
    public void logOutClearsTheMember() {
        login();
        final SettingsActivity a = start(SettingsActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for the version check's reply keeps that reply from arriving after
                // logout or during the next test.
                return "已经是最新版本".equals(text(a, R.id.update_info));
            }
        });
        click(a, R.id.logout);
        Dialog d = dialog();
        d.findViewById(R.id.confirm).performClick();
        assertEquals(true, a.isFinishing());
        assertNull(new User(app()).getToken());
    }
}
