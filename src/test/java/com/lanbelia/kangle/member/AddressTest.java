/*
 * Follows one address through the member's server-side address list. It is added through the edit
 * screen, with its checks and the area wheels, then listed and edited, picked for an order, and
 * deleted from the row's swipe menu. The server's list is checked after each step, and the first
 * list screen is reused for the delete.
 */
package com.lanbelia.kangle.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.Address;
import com.lanbelia.kangle.minepage.activity.MyAddressActivity;
import com.lanbelia.kangle.minepage.activity.MyAddressEditActivity;
import com.lanbelia.kangle.swipemenulistview.WheelView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Member;

public class AddressTest extends MemberTestBase {

    @Test
    public void addEditPickAndDeleteAnAddress() {
        Member m = login();
        List<Map<String, Object>> saved = m.list("address");

        MyAddressEditActivity add = start(MyAddressEditActivity.class, new Intent().putExtra("type", "new"));
        click(add, R.id.add_address);
        // The name is checked first, so an empty form reports only the name.
        assertTrue(ShadowToast.showedToast("请输入联系人姓名"));
        type(add, R.id.ed_new_address_name, "李四");
        type(add, R.id.ed_new_address_phone, "13900000000");
        type(add, R.id.ed_new_address_detail, "南京东路1号");
        // Cancelled, the area wheels leave no area.
        click(add, R.id.address_area_select);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal, and anything it posted, finish before the
        // next submit.
        shadowOf(Looper.getMainLooper()).idle();
        click(add, R.id.add_address);
        assertTrue(ShadowToast.showedToast("请填写区域信息"));
        // The area wheels: the second province row (上海), then save.
        click(add, R.id.address_area_select);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        WheelView country = (WheelView) d.findViewById(R.id.wheelcity_country);
        country.getChildAt(2).performClick();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The city and area wheels follow the province choice, and the area text joins the three
        // names with spaces.
        waitFor(() -> text(add, R.id.address_area_select_tv).equals("上海 上海市 黄浦区"));
        click(add, R.id.is_default);
        click(add, R.id.add_address);
        waitForToast("保存成功");
        assertTrue(add.isFinishing());
        assertEquals(1, saved.size());
        assertEquals("李四", saved.get(0).get("connect_person"));
        // The chosen area reaches the server as city and area ids.
        assertEquals("39", saved.get(0).get("city_id"));
        assertEquals("401", saved.get(0).get("area_id"));
        assertEquals("1", saved.get(0).get("is_default"));

        // The list's edit icon opens the address filled in; a new phone is saved on it.
        MyAddressActivity list = start(MyAddressActivity.class);
        View lv = list.findViewById(R.id.lv_address);
        waitFor(() -> rows(lv) == 1);
        assertEquals("默认", rowText(lv, 0, R.id.moren_address_tv));
        // The edit icon starts the editor with the address in its intent, and next(list) supplies
        // that intent to the new screen.
        row(lv, 0).findViewById(R.id.address_edit).performClick();
        MyAddressEditActivity edit = start(MyAddressEditActivity.class, next(list));
        assertEquals("李四", text(edit, R.id.ed_new_address_name));
        type(edit, R.id.ed_new_address_phone, "13911111111");
        click(edit, R.id.add_address);
        waitFor(() -> "13911111111".equals(saved.get(0).get("connect_phone")));
        // Saving from the edit screen updates the one entry instead of adding a second.
        assertEquals(1, saved.size());

        // Picked for an order: the row comes back as result 100.
        MyAddressActivity pick = start(MyAddressActivity.class, new Intent().putExtra("type", "1"));
        View plv = pick.findViewById(R.id.lv_address);
        waitFor(() -> rows(plv) == 1);
        // With type 1, a row tap returns the address as a result rather than opening it for
        // editing.
        lv(plv).performItemClick(row(plv, 0), 0, 0);
        assertEquals(100, shadowOf(pick).getResultCode());
        Address a = (Address) shadowOf(pick).getResultIntent().getSerializableExtra("address");
        assertEquals("13911111111", a.getConnect_phone());

        // Swiped open, the row's delete item removes it.
        ((ViewGroup) ((ViewGroup) row(lv, 0)).getChildAt(1)).getChildAt(0).performClick();
        waitForToast("删除成功");
        waitFor(() -> rows(lv) == 0);
        // With no rows left, the empty-address view shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_address).getVisibility());
        assertTrue(saved.isEmpty());
    }
}
