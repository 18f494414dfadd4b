/*
 * A plain holder whose fields SwipeMenuListView copies into a TextView button.
 */
package com.lanbelia.kangle.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: background, width in pixels, title, title size (sp) and colour.
 */
public class SwipeMenuItem {
    /**
     * Unset fields stay null or 0. A width of 0 gives a button no width, and a titleSize of 0
     * gives text of size 0.
     */
    Drawable background;
    int width;
    String title;
    int titleSize;
    int titleColor;

    /**
     * The context is not used.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
