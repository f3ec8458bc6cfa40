/*
 * Declares a map layer drawn from a WMS server, with a getter and setter for each request setting:
 * server URL, version, layer names, MVThemes, SRS, styles, viewparams and datasource, all held as
 * strings.
 */
package com.welnerix.icoandroidlib.maps;

public interface WMSLayer extends MapLayerInterface {
	public abstract String getURL();
	public abstract void setURL(String url);
	
	public abstract String getVersion();
	public void setVersion(String version);

	public abstract String getLayersNames();
	public abstract void setLayersNames(String layersNames);

	public abstract String getMVThemes();
	public abstract void setMVThemes(String MVThemes);

	public abstract String getSRS();
	public abstract void setSRS(String srs);
	
	public abstract String getStyles();
	public abstract void setStyles(String styles);
	
	public abstract String getViewparams();
	public abstract void setViewparams(String params);
	
	public abstract String getDatasource();
	public abstract void setDatasource(String datasource);
	
}
