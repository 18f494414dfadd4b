package com.lanbelia.kangle.wed;

import android.view.View;

/**
 * Supplies a custom view for each tab. changeTabStatus restyles a tab when it gains or loses
 * selection.
 */
public interface LayoutTabPagerAdapter {
	/**
	 * Get layout representing the page at {@code index} in the adapter.
	 */
	View getTabLayout(int index);

	
	/**
	 * change icon and the color of text
	 */
	void changeTabStatus(boolean isCurrentTab, View tabLayout);
	
}
