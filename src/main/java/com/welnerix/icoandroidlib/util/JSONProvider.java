/*
 * Fetches JSON text from a URL or from an app asset and parses it as an array or an object. Each
 * method reads its source line by line with a Scanner, joins the lines with no separator, and
 * parses the result. Any failure in opening, reading or parsing is logged and becomes an empty
 * JSONArray or JSONObject, so callers never get null and cannot tell an error from empty content.
 */
package com.welnerix.icoandroidlib.util;

import android.content.Context;
import android.util.Log;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONProvider {
	
	private static final String LOG_TAG = null;

	public static JSONArray getJSONArrayfromURL(String url)
	{
	    StringBuilder result = new StringBuilder();
	    JSONArray JArray;
	    try {
	        URL ws = new URL(url);
	        // URL content is decoded as windows-1252, whatever charset the server declares.
	        Scanner sc = new Scanner(ws.openStream(), "windows-1252");
	        // hasNext looks for a non-blank token, so trailing whitespace-only lines end the loop
	        // early; they would add nothing to the JSON anyway.
	        while(sc.hasNext()) {
	            String line = sc.nextLine();
	            result.append(line);
	        }
	        sc.close();
	        JArray = new JSONArray(result.toString());
	        
	    } catch (Exception e) {
	        Log.e(LOG_TAG, "getJSONArrayfromURL(\"" + url + "\")", e);
	        Log.e(LOG_TAG, Log.getStackTraceString(e));
	        JArray = new JSONArray();  // empty
	    }
	    
	    return JArray;
	}

	public static JSONObject getJSONfromURL(String url)
	{
	    StringBuilder result = new StringBuilder();
	    // Set in both branches below, so the null start value is never returned.
	    JSONObject JObj = null;
	    try {
	        URL ws = new URL(url);
	        
	        Scanner sc = new Scanner(ws.openStream(), "windows-1252");

	        while(sc.hasNext()) {
	            String line = sc.nextLine();
	            result.append(line);
	        }
	        sc.close();
	        
	        JObj = new JSONObject(result.toString());
	        
	    } catch (Exception e) {
	        Log.e(LOG_TAG, "getJSONfromURL(\"" + url + "\")", e);
	        Log.e(LOG_TAG, Log.getStackTraceString(e));
	        JObj = new JSONObject();  // empty
	    }
	    	    
	    return JObj;
	}
	
	public static JSONArray getJSONArrayFromAssets(String assetsFilePath, Context context) {
		JSONArray json;
		try {
			// Assets are read with the platform default charset, unlike the windows-1252 used for
			// URLs.
			Scanner sc = new Scanner(context.getAssets().open(assetsFilePath));
			StringBuilder sb = new StringBuilder();
			while (sc.hasNext()) {
				sb.append(sc.nextLine());
			}
			sc.close();
			json = new JSONArray(sb.toString());
		}
		catch (Exception e) {
	        Log.e(LOG_TAG, "getJSONArrayFromAssets(\"" + assetsFilePath + "\")", e);
	        Log.e(LOG_TAG, Log.getStackTraceString(e));
	        json = new JSONArray();  // empty
		}
		
		return json;
	}
	
	public static JSONObject getJSONObjectFromAssets(String assetsFilePath, Context context) {
		JSONObject json;
		try {
			Scanner sc = new Scanner(context.getAssets().open(assetsFilePath));
			StringBuilder sb = new StringBuilder();
			while (sc.hasNext()) {
				sb.append(sc.nextLine());
			}
			sc.close();
			json = new JSONObject(sb.toString());
		}
		catch (Exception e) {
	        Log.e(LOG_TAG, "getJSONObjectFromAssets(\"" + assetsFilePath + "\")", e);
	        Log.e(LOG_TAG, Log.getStackTraceString(e));
	        json = new JSONObject();  // empty
		}
		
		return json;
	}
	
}
