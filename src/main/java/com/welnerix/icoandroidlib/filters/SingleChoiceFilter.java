package com.welnerix.icoandroidlib.filters;

import java.util.ArrayList;

/**
 * A ListFilter that allows the user to select only one entry.
 * 
 * Use getSelectedEntriesValuesAsString() to get selected entry or
 * getEntries() and iterate over the returned object.
 * 
 * By default, selected item are delimited to the string "@".
 * As example "@entry1@".
 * 
 * The delimiter is user configurable.
 * 
 */
public class SingleChoiceFilter extends ListFilter {

	public static final String DEFAULT_VALUE_DELIMITER = "@";

	private static final long serialVersionUID = 7347295132109643428L;

	private String value_delimiter = DEFAULT_VALUE_DELIMITER;

	/**
	 * Constructor for a single choice filter.
	 * If no entry is selected, the first one gets selected.
	 * 
	 * @param displayedName The displayed name of the filter.
	 * @param entries The list of entries.
	 */
	public SingleChoiceFilter(String displayedName, ArrayList<Entry> entries) {
		super(displayedName, entries);

		// Ensures a non-empty list has at least one selected entry. Extra selections are not
		// cleared, and an empty list stays empty. The caller's Entry objects are modified.
		boolean noneSelected = true;
		for (Entry e : entries) {
			if (e.isSelected()) {
				noneSelected = false;
			}
		}
		if (noneSelected && entries.size() > 0) {
			entries.get(0).setSelected(true);
		}
	}

	/**
	 * Return the string used to delimit the value of each entry.
	 * 
	 * @return The value delimiter.
	 */
	public String getValue_delimiter() {
		return value_delimiter;
	}

	/**
	 * Set the string used to delimit the value of each entry. 
	 * 
	 * @param value_delimiter The value delimiter to use.
	 */
	public void setValue_delimiter(String value_delimiter) {
		this.value_delimiter = value_delimiter;
	}


	/**
	 * Return all selected enabled entry by a string. 
	 * 
	 * @return A string containing the enabled entry.
	 */
	public String getSelectedEntriesValuesAsString(){
		String value;

		if(!isEnable()) {
			value = "";
		} else {
			value = "";
			for(Entry entry : entries){
				if(entry.isSelected()){
					// The loop does not stop, so if several entries are selected the last one is
					// returned.
					value = (value_delimiter + entry.getValue().toString() + value_delimiter);
				}
			}
		}

		return value;
	}


	/**
	 * Return the selected enabled entry value.
	 * 
	 * @return The value of the selected entry
	 */
	public String getSelectedEntryValue(){

		if(isEnable()) {
			for(Entry entry : entries){
				if(entry.isSelected()){
					// Returns the first selected entry.
					return entry.getValue().toString();
				}
			}
		}

		// Reached when the filter is disabled or when no entry is selected.
		return "";
	}


	/**
	 * Return the position of the selected enabled entry.
	 * 
	 * @return The position in the list of the selected entry.
	 */
	public int getSelectedEntryPosition(){
		// -1 means disabled, an empty list or no selection; check for it before indexing entries.
		int position = -1;

		if(isEnable()) {
			for(int i = 0; i<entries.size(); i++){
				if(entries.get(i).isSelected()){
					return i;
				}
			}
		}

		return position;
	}

}
