package com.welnerix.icoandroidlib.filters.utils;

import android.util.Log;

import com.welnerix.icoandroidlib.filters.Entry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the entries of a list filter from a JSON array of objects such as
 * {"displayedName": "Bologna", "value": "BO"}. An optional "selected" flag preselects an entry.
 */
public class JSON2EntryList {

	private static final String LOG_TAG = "JSON2EntryList";

	/**
	 * An element that is not an object or lacks a name or value is logged and skipped.
	 */
	public static ArrayList<Entry> JSONArray2EntryList(JSONArray jsonArray) {
		ArrayList<Entry> entries = new ArrayList<Entry>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject item = jsonArray.getJSONObject(i);
				Entry entry = new Entry(item.getString("displayedName"), item.getString("value"));
				entry.setSelected(item.optBoolean("selected", false));
				entries.add(entry);
			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage(), e);
			}
		}
		return entries;
	}
}
