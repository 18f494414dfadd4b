/*
 * Tries two widgets on their own. A recommended-service adapter row must, when clicked, reach the
 * registered callback with its position and service id. A title bar built with no attributes must
 * show the title set on it.
 */
package com.lanbelia.kangle.homepage;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanbelia.kangle.AppTest;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.Servicesbean;
import com.lanbelia.kangle.homepage.activity.RecommendServiceActivity;
import com.lanbelia.kangle.homepage.adapter.RecommendServiceAdapter;
import com.lanbelia.kangle.wed.DTitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class WidgetsTest extends AppTest {

    @Test
    public void aTapOnARecommendedServiceReachesTheCallback() {
        Servicesbean service = new Servicesbean();
        service.setServices_id("7");
        RecommendServiceAdapter adapter = new RecommendServiceAdapter(
                Robolectric.buildActivity(RecommendServiceActivity.class).create().get(), Collections.singletonList(service));
        // A one-slot array lets the lambda record the call, since captured locals must be
        // effectively final.
        final String[] tapped = new String[1];
        adapter.setAdapterback((view, position, servicesid) -> tapped[0] = position + " " + servicesid);
        // With no convert view and no parent, a fresh row is inflated.
        adapter.getView(0, null, null).performClick();
        assertEquals("0 7", tapped[0]);
    }

    @Test
    public void aTitleBarBuiltWithAStyleShowsItsTitle() {
        DTitleBar bar = new DTitleBar(app(), null, 0);
        bar.setTitleName("推荐服务");
        assertEquals("推荐服务", ((TextView) bar.findViewById(R.id.tv_dtitlebar_name)).getText().toString());
    }
}
