/*
 * Wraps the caller's adapter so each row is a horizontal LinearLayout: child 0 holds the caller's
 * view and child 1 holds the menu. A GestureDetector fed from dispatchTouchEvent sets
 * openPosition. Both showMenu and getView show child 1 only on the row at that position, so at
 * most one menu is open at a time.
 */
package com.lanbelia.kangle.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows carry a menu built by the SwipeMenuCreator. A fling in the swipe direction
 * over a row shows its menu, a fling back hides it; a tap on a menu item is told to the
 * OnMenuItemClickListener, and the menu closes unless it returns true. Each row is the adapter's
 * view followed by its menu.
 */
public class SwipeMenuListView extends ListView {
    /**
     * A leftward fling, with negative x velocity, opens the menu when the direction is 1.
     */
    public static final int DIRECTION_LEFT = 1;

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    private int direction = DIRECTION_LEFT;
    /**
     * Adapter position of the row whose menu is shown, or -1 when every menu is hidden.
     */
    private int openPosition = -1;
    private final GestureDetector detector;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Flings that are more vertical than horizontal are left for the list to scroll.
                if (e1 == null || Math.abs(vx) < Math.abs(vy)) {
                    return false;
                }
                // The row is found from where the fling began, not where it ended.
                int position = pointToPosition((int) e1.getX(), (int) e1.getY());
                if (position == INVALID_POSITION) {
                    return false;
                }
                // A fling in the swipe direction opens this row and moves the open menu off any
                // other row; a fling the other way closes all menus, whichever row it started on.
                // For example, with direction 1, vx -900 gives -900 < 0, so the row opens, while
                // vx 900 sets -1.
                openPosition = vx * direction < 0 ? position : -1;
                showMenu();
                return true;
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    private void showMenu() {
        // Child i shows adapter position getFirstVisiblePosition() + i. With the first visible row
        // at 10 and openPosition 12, only child 2 shows its menu.
        for (int i = 0; i < getChildCount(); i++) {
            ((ViewGroup) getChildAt(i)).getChildAt(1)
                    .setVisibility(getFirstVisiblePosition() + i == openPosition ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A fling that moved a menu is not also a click on the row.
        if (detector.onTouchEvent(ev) && ev.getAction() == MotionEvent.ACTION_UP) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // The wrapper passes the count, items and ids through, so the list's positions are the
        // caller's positions.
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            // Observers go to the caller's adapter, so its notifyDataSetChanged still refreshes
            // this list.
            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views are rows built by this wrapper, so the cast holds.
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(getContext());
                    row.addView(adapter.getView(position, null, parent));
                    // The menu is built only when a row is first created and stays with that row
                    // through later recycling.
                    row.addView(menuView(row));
                } else {
                    // The old content view is offered back to the caller's adapter for reuse; if
                    // it returns a different view, that view replaces child 0.
                    View content = adapter.getView(position, row.getChildAt(0), parent);
                    if (content != row.getChildAt(0)) {
                        row.removeViewAt(0);
                        row.addView(content, 0);
                    }
                }
                // Width 0 with weight 1 lets the content take the space the wrap-content menu
                // leaves.
                row.getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                // The tag keeps the row's current position, which the menu click handler reads
                // when the button is tapped.
                row.setTag(position);
                // Reset on every bind, so a recycled row never carries over a menu left open at
                // another position.
                row.getChildAt(1).setVisibility(position == openPosition ? VISIBLE : GONE);
                return row;
            }
        });
    }

    private View menuView(final LinearLayout row) {
        final SwipeMenu menu = new SwipeMenu();
        // With no creator the menu is empty, and swiping shows nothing.
        if (creator != null) {
            creator.create(menu);
        }
        LinearLayout layout = new LinearLayout(getContext());
        for (int i = 0; i < menu.items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.items.get(i);
            TextView tv = new TextView(getContext());
            tv.setBackgroundDrawable(item.background);
            tv.setText(item.title);
            tv.setTextSize(item.titleSize);
            tv.setTextColor(item.titleColor);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the row's tag at tap time, so it is right even
                    // after the row was recycled. If the listener returns true, or no listener is
                    // set, the menu stays open.
                    if (menuListener != null
                            && !menuListener.onMenuItemClick((Integer) row.getTag(), menu, index)) {
                        openPosition = -1;
                        showMenu();
                    }
                }
            });
            // Each button is as wide as its item's width in pixels and as tall as the row.
            layout.addView(tv, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
        }
        // The menu wraps its buttons so the content child keeps the rest of the row.
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
