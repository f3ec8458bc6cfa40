/*
 * Fetches completion suggestions from a server for the text typed in an AutoCompleteTextView. The
 * Filter from getFilter calls askServer in performFiltering and hands the list to publishResults,
 * which replaces suggestions and notifies the view. getCount and getItem read that list rather
 * than the adapter's own items.
 */
package com.welnerix.icoandroidlib.filters.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.welnerix.icoandroidlib.util.JSONProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Suggestions for an AutoCompleteTextView, asked of the server as the user types:
 * serverURL + "AutocompleteServlet?filtername=...&text=..." answers a JSON array of strings.
 * The request runs in the filtering thread, off the main thread.
 */
public class SimpleAutocompleteTextFilterListAdapter extends ArrayAdapter<String> implements Filterable {

	private String serverURL;
	private String filterName;
	/**
	 * Replaced whole by publishResults, never changed in place.
	 */
	private List<String> suggestions = new ArrayList<String>();

	public SimpleAutocompleteTextFilterListAdapter(Context context, int layoutId, String serverURL, String filterName) {
		super(context, layoutId);
		this.serverURL = serverURL;
		this.filterName = filterName;
	}

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public String getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null constraint leaves the count at 0, which publishResults turns into an
				// empty list.
				if (constraint != null) {
					// Blocking request; it runs on the filter's worker thread.
					List<String> found = askServer(constraint.toString());
					results.values = found;
					results.count = found.size();
				}
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Any result with no suggestions invalidates the list, so the dropdown is left
				// with nothing to show.
				if (results != null && results.count > 0) {
					suggestions = (List<String>) results.values;
					notifyDataSetChanged();
				} else {
					suggestions = new ArrayList<String>();
					notifyDataSetInvalidated();
				}
			}
		};
	}

	private List<String> askServer(String text) {
		List<String> found = new ArrayList<String>();
		try {
			// Both values are URL-encoded, so "via roma" is sent as "via+roma" and an '&' in the
			// typed text cannot start a new parameter.
			JSONArray answer = JSONProvider.getJSONArrayfromURL(serverURL + "AutocompleteServlet?filtername="
					+ URLEncoder.encode(filterName, "UTF-8") + "&text=" + URLEncoder.encode(text, "UTF-8"));
			for (int i = 0; i < answer.length(); i++) {
				// optString turns numbers and other values into their string form.
				found.add(answer.optString(i));
			}
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8, so this is never reached in practice.
			throw new AssertionError(e);
		}
		return found;
	}
}
