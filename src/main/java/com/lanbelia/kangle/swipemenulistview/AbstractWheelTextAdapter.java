/*
 * Builds the row views a WheelView stacks. Subclasses supply only the count and the text of each
 * index, and getItem creates or reuses a view and then writes that text into it. The two resource
 * ids choose between a generated TextView and an inflated layout.
 */
package com.lanbelia.kangle.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows of a WheelView showing text. With no item layout (0) a row is a plain centred TextView;
 * with one, the text goes into the item text view (or the layout root when that id is 0).
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    private int itemResource;
    private int itemTextResource;
    /**
     * Size in sp, as TextView.setTextSize(float) reads it. It applies only to TextViews created
     * after the change, and is ignored when an item layout is used.
     */
    private int textSize = 18;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        // A view is built only when the caller has none to reuse; a reused view keeps its old
        // styling and gets only new text.
        if (view == null) {
            if (itemResource == 0) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(textSize);
                // The padding is in pixels, 12 above and 12 below, so the row height depends on
                // screen density.
                tv.setPadding(0, 12, 0, 12);
                view = tv;
            } else {
                // The parent supplies the layout params but the view is not attached; the caller
                // adds it.
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            }
        }
        // With id 0 the view itself must be a TextView, and with a non-zero id the view must
        // contain it, or the cast or setText call fails.
        TextView text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        text.setText(getItemText(index));
        return view;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);
}
