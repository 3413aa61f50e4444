/*
 * Process-wide singleton tracking at most one open SwipeLayout: setting a new current row first
 * closes the previous one, and SwipeLayout reads and clears the same field when it closes.
 */
package com.ui;

// The app's keeper of the one open SwipeLayout row.
public class SwipeLayoutManager {
	private static SwipeLayoutManager instance = new SwipeLayoutManager();
	SwipeLayout current;

	public static SwipeLayoutManager getInstance() {
		return instance;
	}

	void setCurrentLayout(SwipeLayout layout) {
		if (current != null && current != layout) {
			current.close();
		}
		current = layout;
	}

	public void clearCurrentLayout() {
		current = null;
	}

	public void closeCurrentLayout() {
		if (current != null) {
			current.close();
		}
	}
}
