/*
 * Test base class. Each test gets the shared server and may point the app at a second local server
 * that refuses every request. After each test, the app is pointed back at the shared server. The
 * "kangle.server" system property carries the address the app uses. Helpers log a member in on
 * both sides, start activities, and pump the main looper until replies that arrive on other
 * threads have been handled.
 */
package com.lanbelia.kangle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanbelia.kangle.bean.User;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.Member;
import server.StubServer;

/**
 * Base of the tests: the app under Robolectric, talking to the in-process stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so phone numbers stay unique across all tests in one JVM.
     */
    private static int phones;
    protected StubServer server;
    private HttpServer broken;

    @Before
    public void startServer() {
        server = StubServer.get();
    }

    @After
    public void online() {
        // Runs after every test, even those that never went offline, so the next test always
        // starts online.
        System.setProperty("kangle.server", server.base());
        if (broken != null) {
            broken.stop(0);
        }
    }

    /**
     * Until the test ends, every request of the app fails (HTTP 500), as on a broken network.
     * Returns the bodies of the requests refused, as they come.
     */
    protected List<String> offline() throws IOException {
        // A copy-on-write list is used because the HTTP handler adds to it on server threads while
        // the test reads it.
        final List<String> refused = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port. The real port is read back from getAddress().
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", ex -> {
            // The \A delimiter reads the whole body as one token. An empty body has no token and
            // is recorded as "".
            Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            refused.add(body.hasNext() ? body.next() : "");
            // A response length of -1 sends the 500 status with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        broken.start();
        System.setProperty("kangle.server", "http://127.0.0.1:" + broken.getAddress().getPort());
        return refused;
    }

    protected Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new member of the server, logged in on the phone as the login screen leaves it. */
    protected Member login() {
        // The first call registers "13910000001", the next one "13910000002", and so on.
        Member m = server.state().register("139" + (10000000 + ++phones), "123456");
        server.state().login(m);
        // Writing the User fields puts the member's token, id, balance and pay-password flag on
        // the phone the way the login screen would.
        User user = new User(app());
        user.setToken(m.token);
        user.setMember_id(m.member_id);
        user.setMember_account(m.member_name);
        user.setAvailable_predeposit(m.available_predeposit);
        user.setHas_pay_passwd(m.pay_passwd != null);
        user.setAvatar(m.avatar);
        user.setHeadback(m.headback);
        return m;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(app(), type);
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** Runs the main looper until the condition holds (the replies arrive on other threads). */
    protected void waitFor(Callable<Boolean> condition) {
        // The deadline is 10 seconds. The condition is checked before each wait, so a condition
        // that is already true returns at once without idling.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // AssertionError is an Error, not an Exception, so the catch below lets it
                    // through unchanged.
                    throw new AssertionError("timed out");
                }
                Thread.sleep(10);
                // Idling runs the tasks that reply threads posted to the main looper since the
                // last check.
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            // Checked exceptions from the condition are wrapped in a RuntimeException, so callers
            // need no throws clause.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    /** Waits until a toast with this text has shown. */
    protected void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // showedToast searches every toast shown so far in the test, not only the latest
                // one.
                return ShadowToast.showedToast(text);
            }
        });
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
