package com.welnerix.icoandroidlib.filters;

import java.io.Serializable;

/**
 * Abstract class representing a generic filter.
 * 
 * This is the base class for all filter classes.
 * 
 */
public abstract class Filter implements Serializable {

	/**
	 * Subclasses serialize this class's fields too, so changing this value makes previously
	 * serialized filters of every subclass unreadable.
	 */
	private static final long serialVersionUID = -1775960747299752306L;

	/**
	 * This defines what the user will see in the application.
	 * When using multi-language this must be the language tag,
	 * then the front-end must be translate it to the correct language.
	 */
	protected String displayedName;

	/**
	 * This defines whether the filter is enable - being used - or not.
	 */
	protected boolean enable;


	/**
	 * Constructor with default parameters.
	 */
	public Filter(String displayedName){
		// Every filter starts disabled; the value getters of the list filters and the dialogs
		// treat a disabled filter as having no selection.
		this.enable = false;
		this.displayedName = displayedName;
	}


	/**
	 * Return the displayedName associated to the filter.
	 * 
	 * @return The displayedName of the filter
	 */
	public String getDisplayedName() {
		return displayedName;
	}

	/**
	 * Return whether the filter is enabled or not.
	 * 
	 * @return True if the filter is enabled, otherwise false.
	 */
	public boolean isEnable() {
		return enable;
	}

	/**
	 * Set if the filter is enable.
	 * 
	 * @param value True to enable the filter, false to disable the filter.
	 */
	public void setEnable(boolean value) {
		enable = value;
	}

	/**
	 * Convenient method to return if the filter is
	 * enable or disable as an integer.
	 * 1 if it is enable, 0 otherwise.
	 * 
	 * @return An integer which states if the filter is enable or disable.
	 */
	public int isEnableAsInt(){
		return (enable? 1: 0);
	}

}
