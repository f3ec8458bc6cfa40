package com.welnerix.icoandroidlib.filters;

import java.io.Serializable;

/**
 * One choice of a list filter: the name the user sees, the value sent to the server and whether
 * it is selected. Filters travel in intents and bundles, so an entry is Serializable.
 */
public class Entry implements Serializable {

	private static final long serialVersionUID = -6118435512371906375L;

	private String displayedName;
	private Serializable value;
	private boolean selected = false;

	public Entry(String displayedName, Serializable value) {
		this.displayedName = displayedName;
		this.value = value;
	}

	public String getDisplayedName() {
		return displayedName;
	}

	public Serializable getValue() {
		return value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return displayedName;
	}
}
