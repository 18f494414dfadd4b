/*
 * Launches the manifest's launcher activity against the test server, waits until the home advert
 * pager has pages, then gives images two more seconds of looper time. It then walks the decor view
 * to print every visible non-empty text, and draws the same view into an ARGB bitmap saved as a
 * PNG under target. AppTest supplies the server, the application and waitFor. The class qualifiers
 * fix a 360 by 640 dp xhdpi screen, and native graphics mode draws it.
 */
package com.lanbelia.kangle.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbelia.kangle.AppTest;
import com.lanbelia.kangle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start command (README, "Start"): the stand-in server and the manifest's launcher activity
 * under Robolectric; prints the texts on the first screen and draws it to target/start.png.
 * Not a test of the normal run (its name does not end in Test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + server.base());
        // The class comes from the launch intent's component, so whichever activity the manifest
        // marks as launcher is the one built and set up.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        final Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the home data has come: the adverts, with the recommendations in the same reply
                View ads = main.findViewById(R.id.vp_fragment_homepage_haibao_viewpage);
                return ads != null && ((ViewPager) ads).getAdapter().getCount() > 0;
            }
        });
        // time for the pictures
        long end = System.currentTimeMillis() + 2000;
        // Each round sleeps 50 ms and then idles the main looper, so callbacks posted from other
        // threads, such as finished image loads, get to run; about forty rounds fit in the two
        // seconds.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = main.getWindow().getDecorView();
        print(root);
        // At xhdpi's scale of 2 the qualifier's screen is 720 by 1280 pixels, and the bitmap takes
        // the decor view's measured size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * The walk is depth-first in child order. A view that is not shown, or has no visible rect, is
     * skipped with its whole subtree, which keeps hidden and off-screen views out of the printout.
     */
    private static void print(View v) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
