/*
 * A LinearLayout that rebuilds all its rows from the adapter each time the current item, the
 * visible count or the adapter changes. setCurrentItem is the only way the current item changes:
 * taps and drags both go through it, and it refreshes the rows before telling listeners. drag()
 * serves both onInterceptTouchEvent and onTouchEvent, so a drag takes the touch away from the row
 * views.
 */
package com.lanbelia.kangle.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of visibleItems rows with the current item in the middle. Tapping a row makes it
 * current (tapping the current one steps to the next); dragging up or down by a row's height steps
 * one item. Each change of the current item is told to the changing listeners.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter adapter;
    /**
     * An odd count puts the current item in the middle. With 4, the rows run from current-2 to
     * current+1, so the current item is the third row.
     */
    private int visibleItems = 5;
    /**
     * Starts at 0 and is not clamped when a new adapter is set.
     */
    private int currentItem;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private float lastY;
    private boolean dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        refresh();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Indexes out of range, or equal to the current item, are ignored and no listener is told.
        // This is also what stops a drag or a tap at the ends of the list.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        refresh();
        // Listeners run after refresh, so getCurrentItem already returns the new index.
        for (OnWheelChangedListener l : listeners) {
            l.onChanged(this, old, index);
        }
    }

    private void refresh() {
        // Old rows are dropped and new ones are built with no cached view each time.
        removeAllViews();
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // The window starts visibleItems/2 rows above the current item. With 5 visible and current
        // 1, i runs from -1 to 3.
        for (int i = currentItem - visibleItems / 2; i < currentItem - visibleItems / 2 + visibleItems; i++) {
            final int index = i;
            boolean shown = i >= 0 && i < count;
            // Positions outside the list still get a row built from a real item, made INVISIBLE,
            // so the current row stays centred. In the example above, row -1 copies item 1.
            View row = adapter.getItem(shown ? i : Math.min(currentItem, count - 1), null, this);
            row.setVisibility(shown ? VISIBLE : INVISIBLE);
            // Only the current row is fully opaque; the others are shown at 40% alpha.
            row.setAlpha(i == currentItem ? 1f : 0.4f);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping another row selects it; tapping the current row steps forward and
                    // wraps. With 3 items and current 2, a tap on it selects 0. Taps on invisible
                    // placeholder rows are out of range and ignored.
                    setCurrentItem(index != currentItem ? index : (index + 1) % adapter.getItemsCount());
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true only after a drag has stepped the wheel, so plain taps still reach the
        // rows' click listeners.
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        drag(ev);
        // Always true, so the wheel keeps getting the MOVE events that follow a DOWN it handled.
        return true;
    }

    private boolean drag(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragged = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            // Positive when the finger moves up, which steps to the next item.
            float d = lastY - ev.getY();
            int h = getChildAt(0).getHeight();
            // One row's height of movement is one step. Rows built by the last refresh report
            // height 0 until they are laid out, and no step happens until then.
            if (h > 0 && Math.abs(d) >= h) {
                // The anchor moves to the current finger position after each step, so with rows 60
                // px tall a 130 px upward drag steps twice.
                lastY = ev.getY();
                dragged = true;
                setCurrentItem(currentItem + (d > 0 ? 1 : -1));
            }
        }
        // Stays true until the next DOWN, so the rest of the gesture keeps going to the wheel.
        return dragged;
    }
}
