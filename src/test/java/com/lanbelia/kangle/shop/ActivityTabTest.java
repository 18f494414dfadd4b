package com.lanbelia.kangle.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.activitypage.ActivityFragment;
import com.lanbelia.kangle.activitypage.ActivityListActivity;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.homepage.activity.DetailGoodsActivity;
import com.lanbelia.kangle.homepage.activity.DetailServiceActivity;

import org.junit.Test;

public class ActivityTabTest extends ShopTestBase {

    /** A plain screen to hold the tab, as MainActivity does. */
    public static class Host extends LanbeliaBaseNetActivity {
        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void setListener() {
        }
    }

    @Test
    public void activitiesAndAKeywordSearch() {
        final Host host = start(Host.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ActivityFragment()).commitNow();
        final View list = host.findViewById(R.id.refrshlistview_activit);
        waitFor(() -> rows(list) == 3);
        assertEquals("春季养生节", rowText(list, 0, R.id.tv_storename));
        click(host, R.id.search_img);
        waitForToast("请输入查询条件");
        type(host, R.id.search_content, "老人");
        click(host, R.id.search_img);
        waitFor(() -> rows(list) == 1);
        assertEquals("关爱老人月", rowText(list, 0, R.id.tv_storename));
        row(list, 0).findViewById(R.id.btn_singup).performClick();
        assertEquals("3", opens(host, ActivityListActivity.class, "store_id", "5").getStringExtra("activity_id"));
    }

    @Test
    public void anActivitysServicesAndGoodsOpenTheirPages() {
        ActivityListActivity a = start(ActivityListActivity.class, new Intent().putExtra("store_id", "1").putExtra("activity_id", "1"));
        final View list = a.findViewById(R.id.refrshlistview_activitylist);
        waitFor(() -> rows(list) == 3);
        assertEquals("60分钟", rowText(list, 0, R.id.tv_time));
        row(list, 0).performClick();
        opens(a, DetailServiceActivity.class, "serviceid", "1");
        row(list, 2).performClick();
        opens(a, DetailGoodsActivity.class, "goodsid", "9");
    }
}
