package com.lib;

public interface IconPagerAdapter {   
		/**
		 * Get icon representing the page at {@code index} in the adapter.
		 */
		int getIconResId(int index);

		/**
		 * @return The number of pages to be displayed in the ViewPager.
		 */
		int getCount();
	}
