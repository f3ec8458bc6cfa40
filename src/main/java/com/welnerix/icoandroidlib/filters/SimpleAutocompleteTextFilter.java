package com.welnerix.icoandroidlib.filters;

/**
 * Specialization of SimpleTextFilter which autocomplete the TextView field.
 * 
 * Autocompletion is handled server side. The threshold parameter
 * needs to be specified. The filter can autocomplete every field,
 * but only FORMATTED time and numeric field (field where the value is 
 * used as displayed) should be used!
 *
 */
public class SimpleAutocompleteTextFilter extends SimpleTextFilter{

	/**
	 * Used by the three-argument constructor. With 1, suggestions are requested after the first
	 * typed character.
	 */
	public static final int DEFAULT_THRESHOLD = 1;
	private static final long serialVersionUID = 3659197003848375877L;

	/**
	 * The server URL and the filter name have no setters. The dialog passes both to the suggestion
	 * adapter, and this class itself makes no request.
	 */
	private String serverURL;
	private String autocompleteFilterName;

	/**
	 * Passed unchanged to AutoCompleteTextView.setThreshold by the dialog. That widget treats 0 or
	 * less as 1.
	 */
	private int threshold;

	/**
	 * Constructor for a SimpleAutocompleteTextFilter.
	 * 
	 * NOTE: The filter will start manage autocompletion after "threshold"
	 * characters have been add to the TextView.
	 * 
	 * @param displayedName The name that will be displayed ONLY for this filter.
	 * @param autocompleteFilterName The name of the filter to ask the list of suggestions.
	 * @param serverURL The URL to ask the autocomplete server.
	 * @param threshold The number of characters to trigger autocomplete process.
	 */
	public SimpleAutocompleteTextFilter(String displayedName, String autocompleteFilterName, String serverURL, int threshold){
		super(displayedName);
		this.autocompleteFilterName = autocompleteFilterName;
		this.serverURL = serverURL;
		this.threshold = threshold;
	}

	/**
	 * Constructor for a SimpleTextFilter with autocompletion.
	 * 
	 * It uses a default threshold value of 1.
	 * 
	 * @param displayedName The name that will be displayed ONLY for this filter.
	 * @param autocompleteFilterName The name of the filter to ask the list of suggestions.
	 * @param serverURL The URL to ask the autocomplete server.
	 */
	public SimpleAutocompleteTextFilter(String displayedName, String autocompleteFilterName, String serverURL){
		// Same as the four-argument constructor with a threshold of DEFAULT_THRESHOLD.
		this(displayedName, autocompleteFilterName, serverURL, DEFAULT_THRESHOLD);
	}


	/**
	 * Return the "filter name" associated with this filter.
	 * While <i>displayedName</i> is what the user will see on screen,
	 * the <i>filter name</i> is the REAL name of this filter.
	 * 
	 * It is used to have different filter that manages same
	 * popular value. Server can then decide how to handle
	 * the autocompletion list basing on the value of this parameter.
	 * 
	 * @return The value which specifies the autocomplete list that will be used by the server.
	 */
	public String getAutocompleteFilterName() {
		return autocompleteFilterName;
	}

	/**
	 * Return the server URL that will be used to ask for suggestions.
	 * 
	 * @return The autocomplete server URL.
	 */
	public String getServerURL() {
		return serverURL;
	}

	/**
	 * Return the threshold used by the filter.
	 * When this threshold is reached, automatically
	 * the filter will ask the server for the list
	 * of suggestions.
	 * 
	 * @return The threshold used by the filter.
	 */
	public int getThreshold() {
		return threshold;
	}

}
