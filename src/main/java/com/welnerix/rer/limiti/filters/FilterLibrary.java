/*
 * Builds a search filter from a fixed filter name, or returns null for a name it does not know.
 * Province, municipality, administrative class and point-limit type become multi-choice filters
 * whose entries are loaded from JSON files in the app assets. Weight and width become
 * single-choice filters with fixed steps, the vehicle-type limits become a multi-choice filter
 * with fixed entries, and the road name and number become autocomplete text filters backed by the
 * server URL.
 */
package com.welnerix.rer.limiti.filters;

import android.content.Context;

import com.welnerix.icoandroidlib.filters.Entry;
import com.welnerix.icoandroidlib.filters.Filter;
import com.welnerix.icoandroidlib.filters.MultiChoiceFilter;
import com.welnerix.icoandroidlib.filters.SimpleAutocompleteTextFilter;
import com.welnerix.icoandroidlib.filters.SingleChoiceFilter;
import com.welnerix.icoandroidlib.filters.utils.JSON2EntryList;
import com.welnerix.icoandroidlib.util.JSONProvider;
import com.welnerix.rer.limiti.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class FilterLibrary {
	/**
	 * Matching is exact and case-sensitive; a null name throws at the first equals call.
	 */
	public static Filter getFilterByName(String name, Context context) {
		// Read on every call even though only the two autocomplete filters use it.
		final String SERVER_URL = context.getResources().getString(R.string.url_server);
		Filter filter = null;
		if (name.equals("Limiti.Provincia")) {
			JSONArray jsonArray = JSONProvider.getJSONArrayFromAssets("json/limiti_provincia.json", context);
			ArrayList<Entry> entries = JSON2EntryList.JSONArray2EntryList(jsonArray);
			filter = new MultiChoiceFilter("Provincia", entries);
		} else if (name.equals("Limiti.Comune")) {
			JSONArray jsonArray = JSONProvider.getJSONArrayFromAssets("json/limiti_comune.json", context);
			ArrayList<Entry> entries = JSON2EntryList.JSONArray2EntryList(jsonArray);
			filter = new MultiChoiceFilter("Comune", entries);
		} else if (name.equals("Limiti.ClassAmmMista")) {
			JSONArray jsonArray = JSONProvider.getJSONArrayFromAssets("json/limiti_classammmista.json", context);
			ArrayList<Entry> entries = JSON2EntryList.JSONArray2EntryList(jsonArray);
			filter = new MultiChoiceFilter("Classificazione amministrativa", entries);
		} else if (name.equals("Limiti.TipoLimitePuntuale")) {
			JSONArray jsonArray = JSONProvider.getJSONArrayFromAssets("json/limiti_tipolimitepuntuale.json", context);
			ArrayList<Entry> entries = JSON2EntryList.JSONArray2EntryList(jsonArray);
			// Unlike the other asset-backed filters, this one passes an extra count argument to
			// MultiChoiceFilter.
			filter = new MultiChoiceFilter("Tipo limite puntuale", entries, 6);
		} else if (name.equals("Limiti.LimitiPortata")) {
			// The same weight steps as the dialog's weight slider, written with the same " t"
			// format it uses for display.
			ArrayList<Entry> entries = new ArrayList<Entry>();
			entries.add(new Entry("33 t", "33 t"));
			entries.add(new Entry("40 t", "40 t"));
			entries.add(new Entry("56 t", "56 t"));
			entries.add(new Entry("75 t", "75 t"));
			entries.add(new Entry("100 t", "100 t"));
			filter = new SingleChoiceFilter("Portata", entries);
		} else if (name.equals("Limiti.LimitiSagoma")) {
			ArrayList<Entry> entries = new ArrayList<Entry>();
			entries.add(new Entry("6 m", "6 m"));
			entries.add(new Entry("7 m", "7 m"));
			filter = new SingleChoiceFilter("Sagoma", entries);
		} else if (name.equals("Limiti.LimitiTipologia")) {
			ArrayList<Entry> entries = new ArrayList<Entry>();
			entries.add(new Entry("Pali", "Pali"));
			// For some entries, such as this one, the two strings differ, so the second is not
			// always a copy of the first.
			entries.add(new Entry("Carri ferroviari", "Carri"));
			entries.add(new Entry("Macchine agricole", "Agricole"));
			entries.add(new Entry("Coils", "Coils"));
			entries.add(new Entry("Macchine operatrici 72 t", "Macchine operatrici 72 t"));
			entries.add(new Entry("Prefabbricati 25 m x 75 t", "Prefabbricati 25 m x 75 t"));
			entries.add(new Entry("Prefabbricati 25 m x 108 t", "Prefabbricati 25 m x 108 t"));
			entries.add(new Entry("Prefabbricati 35 m x 108 t", "Prefabbricati 35 m x 108 t"));
			filter = new MultiChoiceFilter("Limiti di tipologia", entries);
		} else if (name.equals("Limiti.NomeStrada")) {
			// The second argument repeats the filter name and is passed to the autocomplete filter
			// together with the server URL.
			filter = new SimpleAutocompleteTextFilter("Nome strada", "Limiti.NomeStrada", SERVER_URL, SimpleAutocompleteTextFilter.DEFAULT_THRESHOLD);
		} else if (name.equals("Limiti.NumeroStrada")) {
			SimpleAutocompleteTextFilter f = new SimpleAutocompleteTextFilter("Numero strada", "Limiti.NumeroStrada", SERVER_URL, SimpleAutocompleteTextFilter.DEFAULT_THRESHOLD);
			// Unlike the road-name filter, this one starts with a preset value instead of being
			// empty.
			f.setValue("000");
			filter = f;
		}
		return filter;
	}
}
