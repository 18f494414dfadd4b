/*
 * A plain ListView with only the layout constructor. No swipe or touch handling is added here.
 */
package com.lanbelia.kangle.wed.mymessage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The message list; each row of HistoryListViewAdapter carries its own delete button.
 */
public class CustomSwipeListView extends ListView {

    public CustomSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
