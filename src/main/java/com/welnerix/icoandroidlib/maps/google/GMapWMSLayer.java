/*
 * Shows WMS tiles on the map as a tile overlay backed by a GMapWMSUrlTileProvider. The constructor
 * sets the provider's server URL, SRS, layer names and view params, then adds the overlay. Getters
 * read straight from the provider, and each setter changes the provider and then clears the
 * overlay's tile cache, so tiles already fetched with the old values are requested again. Z-index
 * and visibility are stored in the inherited fields and forwarded to the overlay, with no check
 * for an unchanged value.
 */
package com.welnerix.icoandroidlib.maps.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.welnerix.icoandroidlib.maps.WMSLayer;

public class GMapWMSLayer extends GMapAbstractLayer implements WMSLayer {

	private GMapWMSUrlTileProvider urlTileProvider;
	public TileOverlay tileOverlay;

	public GMapWMSLayer(GoogleMap googleMap, String serverURL, String srs, String layers, String viewparams) {
		this.googleMap = googleMap;

		urlTileProvider = new GMapWMSUrlTileProvider();
		urlTileProvider.setURL(serverURL);
		urlTileProvider.setSRS(srs);
		urlTileProvider.setLayersNames(layers);
		urlTileProvider.setViewparams(viewparams);

		// Added only after the provider is set up, so it already holds its settings when the map
		// first asks it for tiles.
		tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(this.urlTileProvider));	
	}

	@Override
	public void setZIndex(float zIndex) {
		this.zIndex = zIndex;

		tileOverlay.setZIndex(zIndex);
	}

	@Override
	public void setVisibility(boolean visibility) {
		this.visibility = visibility;

		tileOverlay.setVisible(visibility);
	}

	@Override
	public void clear() {
		// Removes the overlay from the map; the provider keeps its settings.
		tileOverlay.remove();
	}

	@Override
	public String getURL() {

		return urlTileProvider.getURL();
	}

	@Override
	public void setURL(String url) {

		urlTileProvider.setURL(url);

		// Without this, cached tiles built from the previous URL would stay on screen.
		tileOverlay.clearTileCache();
	}

	@Override
	public String getVersion() {

		return urlTileProvider.getVersion();
	}

	@Override
	public void setVersion(String version) {
		urlTileProvider.setVersion(version);

		tileOverlay.clearTileCache();
	}

	@Override
	public String getLayersNames() {

		return urlTileProvider.getLayersNames();
	}

	@Override
	public void setLayersNames(String layers) {

		urlTileProvider.setLayersNames(layers);

		tileOverlay.clearTileCache();
	}

	@Override
	public String getStyles() {

		return urlTileProvider.getStyles();
	}

	@Override
	public void setStyles(String styles) {
		urlTileProvider.setStyles(styles);

		tileOverlay.clearTileCache();		
	}

	@Override
	public String getSRS() {

		return urlTileProvider.getSRS();
	}

	@Override
	public void setSRS(String srs) {
		urlTileProvider.setSRS(srs);

		tileOverlay.clearTileCache();		
	}

	@Override
	public String getViewparams() {

		return urlTileProvider.getViewparams();
	}

	@Override
	public void setViewparams(String viewparams) {

		urlTileProvider.setViewparams(viewparams);

		tileOverlay.clearTileCache();
	}

	@Override
	public String getMVThemes() {

		return urlTileProvider.getMVThemes();
	}

	@Override
	public void setMVThemes(String mvthemes) {

		urlTileProvider.setMVThemes(mvthemes);

		tileOverlay.clearTileCache();
	}

	@Override
	public String getDatasource() {

		return urlTileProvider.getDatasource();
	}

	@Override
	public void setDatasource(String datasource) {

		urlTileProvider.setDatasource(datasource);

		tileOverlay.clearTileCache();
	}
}
