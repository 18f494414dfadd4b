/*
 * Called once for each newly built list row, to add that row's menu items.
 */
package com.lanbelia.kangle.swipemenulistview;

/**
 * Fills the menu of a SwipeMenuListView row.
 */
public interface SwipeMenuCreator {
    /**
     * The creator is not told the row position, so every row gets the same kind of menu.
     */
    void create(SwipeMenu menu);
}
