/*
 * Supplies the list, tab-page, photo, popup and complaint helpers that the member screen tests
 * share. The list helpers all go through lv(), so a PullToRefreshListView and a plain ListView are
 * read the same way, with rows counted and built past header and footer views. complaint() puts a
 * map into the member's server-side list and returns that same map, so a test can both seed with
 * it and see the server's later edits on it.
 */
package com.lanbelia.kangle.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.kangle.AppTest;
import com.lanbelia.kangle.R;

import java.util.Map;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.Member;
import server.Reply;

/**
 * Lists (plain or pull-to-refresh) and their rows, tab pages, photos and popups of the member's screens.
 */
public abstract class MemberTestBase extends AppTest {

    /**
     * A pull-to-refresh list wraps a ListView, and the wrapped one holds the adapter and header
     * views that the other helpers read.
     */
    protected static ListView lv(View v) {
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** The rows shown (-1 before the first reply). */
    protected static int rows(View list) {
        ListView l = lv(list);
        // The adapter counts header and footer views too, so they are taken off: an adapter of 12
        // with one header and one footer gives 10.
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    protected static View row(View list, int i) {
        ListView l = lv(list);
        // A null convertView makes the adapter build a fresh view for row i, which is not the view
        // on screen, though listeners the adapter sets on it still fire when clicked.
        return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
    }

    protected static String rowText(View list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** The list of the tab page of this class in a tab host. */
    protected static View page(FragmentActivity host, Class<? extends Fragment> type, int listId) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            // The first fragment of the type whose view exists is used, a page the pager has not
            // built yet is skipped, and null is returned if none is ready.
            if (type.isInstance(f) && f.getView() != null) return f.getView().findViewById(listId);
        }
        return null;
    }

    /** Taps the photo, picks one from the gallery and crops it, as the photo pickers answer. */
    protected static void addPhoto(Activity a, int imageId) {
        // Tapping the image opens a chooser dialog whose second item is tapped, and each picker
        // then started for a result is answered in turn.
        click(a, imageId);
        View items = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) items).getChildAt(1).performClick();
        ShadowActivity s = shadowOf(a);
        // The first result returns a gallery content URI, and handling it starts a second activity
        // for a result, answered with a 160 by 200 bitmap under data as a crop returns it.
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(160, 200, Bitmap.Config.ARGB_8888)));
    }

    /** Taps the view until the subject popup opens (the subjects load first), and returns it. */
    protected PopupWindow popup(Activity a, int id) {
        // A tap before the subjects have loaded shows nothing, so the tap is repeated until a
        // popup is showing.
        waitFor(() -> {
            click(a, id);
            return latestPopup() != null;
        });
        return latestPopup();
    }

    private PopupWindow latestPopup() {
        PopupWindow p = shadowOf((Application) app()).getLatestPopupWindow();
        // A popup that was shown and then dismissed can still be the latest one, so only a showing
        // popup is returned.
        return p != null && p.isShowing() ? p : null;
    }

    protected static Intent next(Activity a) {
        // Each call takes the next started intent off the shadow's queue, so successive calls see
        // successive starts.
        return shadowOf(a).getNextStartedActivity();
    }

    /** A complaint of m as the server keeps it, in the given state; from 40 on with its appeal. */
    protected Map<String, Object> complaint(Member m, String id, String state) {
        Map<String, Object> c = Reply.map("complain_id", id, "accused_id", "1", "accused_name", "康乐中医养生馆", "order_sn", "S" + id,
                "order_type", "1", "complain_subject_content", "服务态度差", "complain_content", "技师迟到", "complain_phone", "13900000000",
                "complain_pic1", server.base() + "/img/p.png", "complain_pic2", "", "complain_pic3", "", "complain_datetime", "1716253200",
                "complain_handle_content", "已向您致歉", "complain_state", state, "appeal_datetime", "");
        // States are compared as strings, which orders two-digit codes as numbers: "40" and "50"
        // get the appeal, "30" does not.
        if (state.compareTo("40") >= 0) {
            c.putAll(Reply.map("appeal_subject_content", "其他", "appeal_message", "补偿不够", "appeal_phone", "13900000001",
                    "appeal_pic1", "", "appeal_pic2", "", "appeal_pic3", "", "appeal_datetime", "1716353200", "appeal_handle_content", ""));
        }
        // The map itself is added to the list, so the returned map is the one the server reads and
        // changes.
        m.list("complaints").add(c);
        return c;
    }
}
