/*
 * Groups single menu items under one titled entry, keeping the list it is given, and finds a child
 * by id.
 */
package com.welnerix.icoandroidlib.menu;

import java.util.List;

public class SubMenuItem extends CustomMenuItem {

	private List<SingleMenuItem> children;
	
	public SubMenuItem(String id, String title, List<SingleMenuItem> children) {
		super(id,title);
		
		this.children = children;
	}

	public List<SingleMenuItem> getChildren() {
		return children;
	}

	/**
	 * A linear scan returns the first child whose getId() equals id, or null if none does; each
	 * child's id must be non-null.
	 */
	public SingleMenuItem findItem(String id) {
		SingleMenuItem result = null;
		
		for (SingleMenuItem item:children) {
			if (item.getId().equals(id)) {
				result = item;
				break;
			}
		}
		return result;
	}
}
