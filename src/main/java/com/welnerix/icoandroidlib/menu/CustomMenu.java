package com.welnerix.icoandroidlib.menu;

import java.util.List;

/**
 * A menu shown by MenuExpandableListAdapter: its children are the groups, single items or
 * sub-menus.
 */
public class CustomMenu {

	private String id;
	private String title;
	private List<CustomMenuItem> children;

	public CustomMenu(String id, String title, List<CustomMenuItem> children) {
		this.id = id;
		this.title = title;
		this.children = children;
	}

	public List<CustomMenuItem> getChildren() {
		return children;
	}

	/**
	 * Returns the first top-level item with this id or, failing that, the first child of a
	 * sub-menu with it; null when none has it.
	 */
	public CustomMenuItem findItem(String id) {
		for (CustomMenuItem item : children) {
			if (item.getId().equals(id)) {
				return item;
			}
		}
		for (CustomMenuItem item : children) {
			if (item instanceof SubMenuItem) {
				SingleMenuItem child = ((SubMenuItem) item).findItem(id);
				if (child != null) {
					return child;
				}
			}
		}
		return null;
	}
}
