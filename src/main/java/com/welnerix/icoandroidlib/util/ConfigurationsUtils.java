/*
 * Reads and writes string values in the app's default SharedPreferences, so a value stored by the
 * setter is read back by the getter under the same name.
 */
package com.welnerix.icoandroidlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfigurationsUtils {

	public static String getFastSharedPreference(Context context, String sharedPreferenceName) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key and a stored "0" both come back as null, so "0" itself can never be read
		// back.
		String sharedPreferenceValue = prefs.getString(sharedPreferenceName, "0");
		if (sharedPreferenceValue.equals("0")) {
			sharedPreferenceValue = null;
		}
		return sharedPreferenceValue;
	}
	
	public static void setFastSharedPreference(Context context, String sharedPreferenceName, String sharedPreferenceValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(sharedPreferenceName, sharedPreferenceValue);
		editor.commit();
	}
}
