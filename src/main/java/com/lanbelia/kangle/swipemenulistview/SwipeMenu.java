/*
 * A list of SwipeMenuItems that a SwipeMenuCreator fills and SwipeMenuListView turns into buttons.
 */
package com.lanbelia.kangle.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown beside one SwipeMenuListView row.
 */
public class SwipeMenu {
    /**
     * Package-visible so SwipeMenuListView can read the items in the order they were added.
     */
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
