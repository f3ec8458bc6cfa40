package com.welnerix.icoandroidlib.filters;

import java.util.ArrayList;

/**
 * A ListFilter that allows the user to select multiple entries at once.
 * 
 * Use getSelectedEntriesValuesAsString() to get selected entries or
 * getEntries() and iterate over the returned object.
 * 
 * By default, multiple selected items are separated by a space (" ")
 * and each value (entry.getValue) is surrounded by an "@".
 * As example:
 * "@entry1@ @entry2@ @entry3@"
 * 
 * Separator and delimiter are user configurable.
 * 
 */
public class MultiChoiceFilter extends ListFilter {

	public static final String DEFAULT_VALUE_DELIMITER = "@";
	public static final String DEFAULT_VALUE_SEPARATOR = " ";
	public static final int DEFAULT_MAX_SELECTED_ENTRIES = 5;

	private static final long serialVersionUID = 7347295132109643428L;

	/**
	 * The limit is only stored here and not checked by this class; MultiChoiceEntryListAdapter
	 * enforces it when the dialog passes it in.
	 */
	private int max_selected_entries = DEFAULT_MAX_SELECTED_ENTRIES;
	private String value_delimiter = DEFAULT_VALUE_DELIMITER;
	private String value_separator = DEFAULT_VALUE_SEPARATOR;

	/**
	 * Constructor for a multiple choice filter which uses the default limit
	 * ({@link #DEFAULT_MAX_SELECTED_ENTRIES}) on how many entries the user can check.
	 * Use the other constructor to assign a different limit.
	 * 
	 * @param displayedName The displayed name of the filter.
	 * @param entries The list of entries.
	 */
	public MultiChoiceFilter(String displayedName, ArrayList<Entry> entries) {
		super(displayedName, entries);
	}

	/**
	 * Constructor for a multiple choice filter which has a limit for how many
	 * selectable entries the user can check.
	 * 
	 * @param displayedName The displayed name of the filter.
	 * @param entries The list of entries.
	 * @param max_selected_entries The maximum number of entries that a user can select at one time.
	 */
	public MultiChoiceFilter(String displayedName, ArrayList<Entry> entries, int max_selected_entries) {
		super(displayedName, entries);
		this.max_selected_entries = max_selected_entries;
	}


	/**
	 * Returns the maximum number of entries that a user can select at once.
	 * 
	 * @return An integer representing the selectable entries limit.
	 */
	public int getMax_selected_entries() {
		return max_selected_entries;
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
	 * Return the string used to separate enabled entries.
	 * 
	 * @return The value separator.
	 */
	public String getValue_separator() {
		return value_separator;
	}

	/**
	 * Set the string to be used to separate enabled entries.
	 * 
	 * @param value_separator The value delimiter to separate enabled entries.
	 */
	public void setValue_separator(String value_separator) {
		this.value_separator = value_separator;
	}


	/**
	 * Return all the selected enabled entries values as a string.
	 * 
	 * Each entry is delimited by the delimiter specified by {@link #getValue_delimiter()}
	 * and separated by the separator specified by {@link #getValue_separator()} 
	 * 
	 * @return A string containing all the enabled (selected) entries.
	 */
	public String getSelectedEntriesValuesAsString(){
		String value;

		// A disabled filter returns "" even with entries selected, the same as an enabled filter
		// with nothing selected.
		if(!isEnable()) {
			value = "";
		} else {
			StringBuilder sb = new StringBuilder();
			boolean isFirst = true;

			for(Entry entry : entries){
				if(entry.isSelected()){
					// The separator goes before every selected entry except the first, so there is
					// none at either end. With the defaults and selected values a and b the result
					// is "@a@ @b@".
					if(isFirst){
						isFirst = false;
					} else {
						sb.append(value_separator);
					}
					// getValue() must not be null for a selected entry. Values are copied
					// unchanged, so a value containing the delimiter or separator also appears as
					// is in the result.
					sb.append(value_delimiter + entry.getValue().toString() + value_delimiter);
				}
			}

			value = sb.toString();
		}

		return value;
	}

}
