/*
 * Extends AppTest with what the login screens need: unused phone numbers, members registered on
 * the server, and SMS codes read from what the server prints. Before each test, standard output is
 * swapped for a stream that keeps the bytes in a buffer and also forwards them to the real stream;
 * after the test the real one is put back. sms scans that buffer and then empties it.
 */
package com.lanbelia.kangle.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.lanbelia.kangle.AppTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Member;

/** The login area's tests: new phone numbers, and the SMS codes the stand-in prints. */
public abstract class LoginAreaTest extends AppTest {

    /**
     * Static and never reset, so numbers stay unique across every test in the run.
     */
    private static int numbers;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void readConsole() {
        stdout = System.out;
        System.setOut(new PrintStream(console, true) {
            @Override
            public void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                stdout.write(b, off, len);
            }
        });
    }

    @After
    public void restoreConsole() {
        System.setOut(stdout);
    }

    protected static String newPhone() {
        // The first call gives 137 followed by 10000001, and each call adds one.
        return "137" + (10000000 + ++numbers);
    }

    /** A registered member, not logged in on the phone. */
    protected Member member() {
        return server.state().register(newPhone(), "123456");
    }

    /**
     * The SMS code the stand-in sent to phone since the last call, once the screen has its reply
     * (so that no reply is left to arrive in the next test).
     */
    protected String sms(final String phone) {
        final Pattern p = Pattern.compile("\\[sms\\] " + phone + ": (\\d+)");
        final String[] code = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Matcher m = p.matcher(console.toString());
                while (m.find()) code[0] = m.group(1);
                return code[0] != null;
            }
        });
        console.reset();
        waitForToast("验证码已经成功发送到您的手机");
        // Clearing the toasts stops this sent-code toast from satisfying a later waitForToast.
        ShadowToast.reset();
        return code[0];
    }

    protected void waitFinish(final Activity a) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** The screen the activity started last, started as its starter asked. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is followed only once.
        Intent i = shadowOf(from).getNextStartedActivity();
        return start(type, i);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
