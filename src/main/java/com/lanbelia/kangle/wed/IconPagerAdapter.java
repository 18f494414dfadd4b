package com.lanbelia.kangle.wed;

/**
 * Interface for a PagerAdapter to supply icons for each page.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 * 
	 * @param index
	 * @return icon resource id
	 */
	int getIconResId(int index);

	/**
	 * Get numbers of Icons;
	 * 
	 * @return number of icons
	 */
	int getCount();
}
