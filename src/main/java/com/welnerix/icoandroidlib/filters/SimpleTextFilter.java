package com.welnerix.icoandroidlib.filters;

/**
 * A Filter used by the user to insert free-text with no constrain.
 * 
 * This Filter can be used for input fields like, for instance, description
 * or title fields where the value of the input cannot be named from unique
 * entries.
 *
 */
public class SimpleTextFilter extends Filter {

	private static final long serialVersionUID = 1879700419312795008L;

	protected String value;


	/**
	 * Constructor for a SimpleTextFilter.
	 * 
	 * @param displayedName The name that will be displayed ONLY for this filter.
	 */
	public SimpleTextFilter(String displayedName) {
		super(displayedName);
		// Starts as "" so the dialog can show it in the text field at once. setValue stores null
		// unchanged.
		value = "";
	}


	/**
	 * Return the value associated with the entry.
	 * 
	 * @return The value associated with the entry.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Set the value associated with the entry.
	 * 
	 * @param value The value associated with the entry.
	 */
	public void setValue(String value) {
		this.value = value;
	}


}
