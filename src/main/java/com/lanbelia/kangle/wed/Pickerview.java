/*
 * A string wheel that reports its selection as text. It registers itself as its own change
 * listener, so every wheel move becomes an onSelect call with the string at the new index. setData
 * rebuilds the adapter from the list and selects the middle item. setData also reports that first
 * selection at once, so a listener must be set before setData to hear it.
 */
package com.lanbelia.kangle.wed;

import android.content.Context;
import android.util.AttributeSet;

import com.lanbelia.kangle.swipemenulistview.ArrayWheelAdapter;
import com.lanbelia.kangle.swipemenulistview.OnWheelChangedListener;
import com.lanbelia.kangle.swipemenulistview.WheelView;

import java.util.ArrayList;

/**
 * A WheelView of strings. setData selects the middle one; the selected string is reported at
 * once and on every change.
 */
public class Pickerview extends WheelView implements OnWheelChangedListener {
    private ArrayList<String> data = new ArrayList<>();
    private onSelectListener listener;

    public Pickerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, onChanged would never run for user scrolls.
        addChangingListener(this);
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        setViewAdapter(new ArrayWheelAdapter<>(getContext(), data.toArray()));
        // The middle index is rounded down: 5 items select index 2, and 4 items also select index
        // 2.
        setCurrentItem(data.size() / 2);
        if (!data.isEmpty()) {
            // The first selection is reported by hand, with 0 as a placeholder old value. An empty
            // list is skipped because data.get would fail there.
            onChanged(this, 0, getCurrentItem());
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (listener != null) {
            // newValue indexes the same list the adapter was built from, so the text matches the
            // visible row.
            listener.onSelect(data.get(newValue));
        }
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
