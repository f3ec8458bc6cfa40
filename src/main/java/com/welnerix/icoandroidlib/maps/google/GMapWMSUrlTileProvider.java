/*
 * Builds WMS GetMap request URLs for the tiles a Google Maps tile overlay asks for through
 * UrlTileProvider. The setters hold the server address and query parameters, and getTileUrl reads
 * them on every call, so a change applies to tiles fetched afterwards. For each tile,
 * getBoundingBox turns the x, y and zoom indices into a projected box in meters. getTileUrl writes
 * that box into the query, together with the fixed 256-pixel size, PNG format and transparency.
 */
package com.welnerix.icoandroidlib.maps.google;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.URL;
import java.util.logging.Logger;

/**
 * Maximum resolution = 256px
 */
public class GMapWMSUrlTileProvider extends UrlTileProvider {
	
	/**
	 * Map bounds in meters
	 */
	private final static double MAP_SIZE = 4.007501669578488E07;
	
	private static final int ORIG_X = 0;
	private static final int ORIG_Y = 1;
	
	/**
	 * Position of the origin in meters
	 * (X = 0, Y = 1)
	 */
	private final static double TILE_ORIGIN[] = {-(MAP_SIZE / 2), MAP_SIZE / 2};
	
	protected static final int TILE_PX_WIDTH = 256;
	protected static final int TILE_PX_HEIGHT = 256;
	
	/**
	 * These are the slots of the array getBoundingBox returns, which is {minx, maxx, miny, maxy};
	 * getTileUrl reads through them to write the WMS bbox in the order minx,miny,maxx,maxy.
	 */
	protected static final int MINX = 0;
	protected static final int MINY = 2;
	protected static final int MAXX = 1;
	protected static final int MAXY = 3;
	
	private String serverURL = null;
	private String version = "1.1.1";
	private String layers = null;
	private String styles = null;
	private String srs = "EPSG:900913";
	private String viewparams = null;
	private String mvthemes = null;
	private String datasource = null;
	
	public GMapWMSUrlTileProvider() {
		super(TILE_PX_WIDTH, TILE_PX_HEIGHT);
	}

	public String getURL() {
		return serverURL;
	}

	public void setURL(String url) {
		this.serverURL = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getLayersNames() {
		return layers;
	}

	public void setLayersNames(String layers) {
		this.layers = layers;
	}

	public String getStyles() {
		return styles;
	}

	public void setStyles(String styles) {
		this.styles = styles;
	}

	public String getSRS() {
		return this.srs;
	}

	public void setSRS(String srs) {
		this.srs = srs;
	}

	public String getViewparams() {
		return viewparams;
	}

	public void setViewparams(String viewparams) {
		this.viewparams = viewparams;
	}

	public String getMVThemes() {
		return mvthemes;
	}

	public void setMVThemes(String mvthemes) {
		this.mvthemes = mvthemes;
	}

	public String getDatasource() {
		return datasource;
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	@Override
	public URL getTileUrl(int x, int y, int zoom) {
		double[] bbox = getBoundingBox(x,y,zoom); 
		
		String requestURL = serverURL + "?service=WMS"
			+ "&version=" + version
			+ "&request=GetMap"
			+ "&layers=" + layers
			+ "&bbox=" + bbox[MINX] 
				+ "," + bbox[MINY] 
				+ "," + bbox[MAXX]
				+ "," + bbox[MAXY]
			+ "&width=" + TILE_PX_WIDTH
			+ "&height=" + TILE_PX_HEIGHT
			+ "&srs=" + srs
			+ "&format=image/png"
			+ "&transparent=true";
		
		// Optional parameters are appended only when set, so a null leaves the key out of the
		// query entirely.
		if (styles != null)
			requestURL += "&styles=" + styles;

		if (viewparams != null)
			requestURL += "&viewparams=" + viewparams;
		
		if (this.mvthemes != null)
			requestURL += "&mvthemes=" + mvthemes;
		
		if (this.datasource != null)
			requestURL += "&datasource=" + datasource;
		
		Logger.getLogger("IcoAndroidLib").info(requestURL);
		try {
			return new URL(requestURL);
			
		} catch (Exception e) {
			
			Logger.getLogger("IcoAndroidLib").severe(""+e);
			// A URL that fails to parse is logged and rethrown as an AssertionError, so the method
			// either returns a URL or throws.
			throw new AssertionError(e);
		}
	}
	
	protected double[] getBoundingBox(int x, int y, int zoom)
	{
		// Each side of the square map splits into 2^zoom tiles, with y counted down from the top
		// edge. For zoom 1, x = 1, y = 0, tileSize is MAP_SIZE/2, which gives minx 0, maxx
		// MAP_SIZE/2, miny 0 and maxy MAP_SIZE/2: the upper-right quarter.
		double tileSize = MAP_SIZE / Math.pow(2, zoom);
		
		double minx = TILE_ORIGIN[ORIG_X] + x * tileSize;
		double maxx = TILE_ORIGIN[ORIG_X] + (x + 1) * tileSize;
		double miny = TILE_ORIGIN[ORIG_Y] - (y + 1) * tileSize;
		double maxy = TILE_ORIGIN[ORIG_Y] - y * tileSize;
		
		return new double[] {minx,maxx,miny,maxy};
	}
	
}
