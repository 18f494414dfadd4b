/*
 * Adds only its package; with just a Context constructor it can't be inflated from XML layouts.
 */
package com.lanbelia.kangle.SearchPage;

import android.content.Context;

/**
 * The full-height list of wed.ListViewForScrollView, under the name the order pages import.
 */
public class ListViewForScrollView extends com.lanbelia.kangle.wed.ListViewForScrollView {

    public ListViewForScrollView(Context context) {
        super(context);
    }
}
