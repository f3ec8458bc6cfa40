package com.welnerix.icoandroidlib.menu;

/**
 * Base of the menu items: an id to find it by, the title shown, and whether it is shown.
 */
public abstract class CustomMenuItem {

	private String id;
	private String title;
	private boolean visible = true;

	public CustomMenuItem(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
