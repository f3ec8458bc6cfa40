/*
 * Returns the bundled point-limits JSON asset when the handler name is "Limiti.LimitiPuntuali" and
 * null for any other name.
 */
package com.welnerix.rer.limiti.util;

import android.content.Context;

import com.welnerix.icoandroidlib.util.JSONProvider;

import org.json.JSONObject;

public class FeatureFactory {
	
	public static JSONObject getFeatureCollectionAsJSON(String webserviceJSONHandler, Context context) {
		if(webserviceJSONHandler.equals("Limiti.LimitiPuntuali")) {
			return JSONProvider.getJSONObjectFromAssets("json/limiti_puntuali.json", context);
		} else {
			return null;
		}
	}

}
