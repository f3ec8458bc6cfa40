/*
 * Queries a remote servlet for map information at a tapped point and turns the reply into a popup
 * model. Each of the two static methods builds a GET URL from the server base string resource, a
 * coordinate, a zoom level and pairs of filter flags and text inputs. It fetches a JSON array
 * through JSONProvider and maps the first element into a RoadInfo or LimPuntualeInfo that carries
 * its GeoJSON point. Both methods return null rather than throwing when encoding fails, the array
 * is empty or a required key is absent, so callers must check the result.
 */
package com.welnerix.rer.limiti.util;

import android.content.Context;
import android.util.Log;

import com.welnerix.icoandroidlib.maps.GeoJSON2FeatureCollection;
import com.welnerix.icoandroidlib.maps.MapLocation;
import com.welnerix.icoandroidlib.util.JSONProvider;
import com.welnerix.rer.limiti.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectRoadLimiti {

	private static final String LOG_TAG = "SelectRoadLimiti";
	
	/**
	 * Returns details of the road limit feature at the given point (operation=1), or null. lat and
	 * lon are concatenated in Double's default string form, so 44.5 and 11.3 become
	 * lat=44.5&lon=11.3.
	 */
	public static RoadInfo getRoadInfo(double lat, double lon, int zoomLevel, 
			int filter_provincia, String input_provincia,
			int filter_comune, String input_comune,
			int filter_num_strada, String input_num_strada,
			int filter_nome_strada, String input_nome_strada,
			int filter_lim_portata, String input_lim_portata,
			int filter_lim_sagoma, String input_lim_sagoma,
			int filter_lim_tipo, String input_lim_tipo,
			int filter_class_amm_mista, String input_class_amm_mista,
			Context context) {
		
		// The resource value is prefixed directly to the servlet name, so it must already end with
		// the path separator.
		String SERVER_URL = context.getResources().getString(R.string.url_server);
		
		String url = "";
		
		try {
			// Only the free-text inputs are URL-encoded as UTF-8, since they may hold spaces or
			// accents: "Via Emilia" is sent as Via+Emilia. The int filter flags are appended as
			// plain digits.
			url = SERVER_URL + "SelectObjectServlet?operation=1" +
					"&lat=" + lat +
					"&lon=" + lon +
					"&zoomlevel=" + zoomLevel +
					"&filter_provincia=" + filter_provincia +
	    			"&input_provincia=" + URLEncoder.encode(input_provincia, "UTF-8") +
					"&filter_comune=" + filter_comune +
	    			"&input_comune=" + URLEncoder.encode(input_comune, "UTF-8") +
					"&filter_num_strada=" + filter_num_strada +
	    			"&input_num_strada=" + URLEncoder.encode(input_num_strada, "UTF-8") +
					"&filter_nome_strada=" + filter_nome_strada +
	    			"&input_nome_strada=" + URLEncoder.encode(input_nome_strada, "UTF-8") +
	    			"&filter_class_amm_mista=" + filter_class_amm_mista +
	    			"&input_class_amm_mista=" + URLEncoder.encode(input_class_amm_mista, "UTF-8") +
	    			"&filter_lim_portata=" + filter_lim_portata +
	    			"&input_lim_portata=" + URLEncoder.encode(input_lim_portata, "UTF-8") +
	    			"&filter_lim_sagoma=" + filter_lim_sagoma +
	    			"&input_lim_sagoma=" + URLEncoder.encode(input_lim_sagoma, "UTF-8") +
	    			"&filter_lim_tipo=" + filter_lim_tipo +
	    			"&input_lim_tipo=" + URLEncoder.encode(input_lim_tipo, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// An encoding failure yields null without contacting the server.
			Log.e(LOG_TAG, e.getMessage(), e);
			return null;	
		}
		
		JSONArray features = JSONProvider.getJSONArrayfromURL(url);
		// An empty array means nothing matched at this point, and it is reported as null, like the
		// error paths.
		if (features.length() == 0) {
			return null;
		}
		
		RoadInfo popup_info = null;
		try {
			// Only the first feature is used, and any further matches in the array are ignored.
			JSONObject feature = features.getJSONObject(0);
			
			// The popup is anchored at the point geometry returned by the server, not at the
			// tapped lat/lon.
			MapLocation popup_location = GeoJSON2FeatureCollection.parsePoint(feature.getJSONObject("geometry")).getPoint();
			
			// Every key read here is required. A missing key, or a non-integer lim_lin_ids, makes
			// getInt or getString throw JSONException, which is caught below, so the whole result
			// becomes null.
			popup_info = new RoadInfo(
					feature.getInt("lim_lin_ids"), 
					feature.getString("id_ars"), 
					feature.getString("nome"), 
					feature.getString("numero"), 
					feature.getString("cls_amm"), 
					feature.getString("tperc_33t"), 
					feature.getString("tperc_40t"), 
					feature.getString("tperc_56t"), 
					feature.getString("tperc_75t"), 
					feature.getString("tperc_100t"), 
					feature.getString("tperc_6m"), 
					feature.getString("tperc_7m"), 
					feature.getString("tperc_pali"), 
					feature.getString("tperc_carri_ferr"), 
					feature.getString("tperc_macchine_a"), 
					feature.getString("tperc_coils_lami"), 
					feature.getString("tperc_macchine_op"), 
					feature.getString("tperc_prefabbr_25108"), 
					feature.getString("tperc_prefabbr_2575"), 
					feature.getString("tperc_prefabbr_35108"),
					popup_location);

		} catch (JSONException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			return null;	
		}
		
		return popup_info;
	}
	
	/**
	 * Follows the same request flow as getRoadInfo but uses operation=3. Point-limit type and
	 * description filters replace the load, shape and limit-type filters, and the result is a
	 * LimPuntualeInfo or null.
	 */
	public static LimPuntualeInfo getLimPuntualeInfo(double lat, double lon, int zoomLevel, 
			int filter_provincia, String input_provincia,
			int filter_comune, String input_comune,
			int filter_num_strada, String input_num_strada,
			int filter_nome_strada, String input_nome_strada,
			int filter_class_amm_mista, String input_class_amm_mista,
			int filter_tipo_lim_puntuale, String input_tipo_lim_puntuale, 
			int filter_lim_puntuale_desc, String input_lim_puntuale_desc, Context context) {
		
		String SERVER_URL = context.getResources().getString(R.string.url_server);
		
		String url = "";
		
		try {
			url = SERVER_URL + "SelectObjectServlet?operation=3" +
					"&lat=" + lat +
					"&lon=" + lon +
					"&zoomlevel=" + zoomLevel +
					"&filter_provincia=" + filter_provincia +
	    			"&input_provincia=" + URLEncoder.encode(input_provincia, "UTF-8") +
					"&filter_comune=" + filter_comune +
	    			"&input_comune=" + URLEncoder.encode(input_comune, "UTF-8") +
					"&filter_num_strada=" + filter_num_strada +
	    			"&input_num_strada=" + URLEncoder.encode(input_num_strada, "UTF-8") +
					"&filter_nome_strada=" + filter_nome_strada +
	    			"&input_nome_strada=" + URLEncoder.encode(input_nome_strada, "UTF-8") +
	    			"&filter_class_amm_mista=" + filter_class_amm_mista +
	    			"&input_class_amm_mista=" + URLEncoder.encode(input_class_amm_mista, "UTF-8") +
	    			"&filter_tipo_lim_puntuale=" + filter_tipo_lim_puntuale +
	    			"&input_tipo_lim_puntuale=" + URLEncoder.encode(input_tipo_lim_puntuale, "UTF-8") +
	    			"&filter_lim_puntuale_desc=" + filter_lim_puntuale_desc +
	    			"&input_lim_puntuale_desc=" + URLEncoder.encode(input_lim_puntuale_desc, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			return null;	
		}
		
		JSONArray features = JSONProvider.getJSONArrayfromURL(url);
		if (features.length() == 0) {
			return null;
		}
		
		LimPuntualeInfo popup_info = null;
		try {
			JSONObject feature = features.getJSONObject(0);
			
			MapLocation popup_location = GeoJSON2FeatureCollection.parsePoint(feature.getJSONObject("geometry")).getPoint();
			
			// foto_1 and foto_2 are optional: has() guards them, so an absent photo becomes null
			// instead of raising a JSONException.
			popup_info = new LimPuntualeInfo(
					feature.getString("limpunt_id"), 
					feature.getString("limpunt_desc"), 
					feature.getInt("tipolimpunt_id"), 
					feature.getString("tipolimpunt_desc"),
					feature.getString("str_des"), 
					feature.getString("str_num"), 
					feature.getString("cls_amm"), 
					feature.getString("limpunt_carico_t"), 
					feature.getString("limpunt_altezza_m"), 
					feature.getString("limpunt_larghezza_m"), 
					feature.has("foto_1")?feature.getString("foto_1"):null,
					feature.has("foto_2")?feature.getString("foto_2"):null,
					popup_location);

		} catch (JSONException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			return null;	
		}
		
		return popup_info;
	}
}
