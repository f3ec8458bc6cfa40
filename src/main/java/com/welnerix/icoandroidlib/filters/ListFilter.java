package com.welnerix.icoandroidlib.filters;

import java.util.ArrayList;

/**
 * Abstract class used has base implementation for list 
 * based filters: multiple choices filters, single choice filters...
 *
 */
public abstract class ListFilter extends Filter {

	private static final long serialVersionUID = 2117452941641991682L;

	/**
	 * Holds the caller's list itself, not a copy, so selection changes made through getEntries()
	 * or the dialogs are seen by every holder of that list.
	 */
	protected ArrayList<Entry> entries;

	/**
	 * Constructor for the base class of a filter holding a list of
	 * items from which one or more can be select.
	 * 
	 * @param displayedName The displayed name of the filter.
	 * @param entries The list of entries.
	 */
	public ListFilter(String displayedName, ArrayList<Entry> entries) {
		super(displayedName);
		this.entries = entries;
	}

	/**
	 * Return the list of entries.
	 * 
	 * @return The list of entries.
	 */
	public ArrayList<Entry> getEntries(){
		return entries;
	}

}
