/*
 * Wraps an array so each element is one wheel row, through the plain TextView path of the base
 * class.
 */
package com.lanbelia.kangle.swipemenulistview;

import android.content.Context;

/**
 * Wheel rows showing the items of an array.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        // Both ids are 0, so every row is a generated centred TextView.
        super(context, 0, 0);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // String.valueOf turns a null element into the text "null".
        return String.valueOf(items[index]);
    }
}
