/*
 * Drives a Google map of road limits from the filters and options set on it from outside.
 * controller is null until onMapReady; the setters store their values and apply them only once it
 * exists, and onMapReady replays the stored values, then calls updateTiles. getFilterParams turns
 * the filters, or with indicator 3 the vehicle, into the parameters of the limits WMS layer, of
 * the bounds request in zoomOnActiveLayersBounds and of the tap lookup in SelectTask. The filter
 * fields must be set before the map is ready, because onMapReady already reads them. A tap runs
 * SelectTask, whose result opens a single popup marker.
 */
package com.welnerix.rer.limiti.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.welnerix.icoandroidlib.filters.Entry;
import com.welnerix.icoandroidlib.filters.MultiChoiceFilter;
import com.welnerix.icoandroidlib.filters.SimpleAutocompleteTextFilter;
import com.welnerix.icoandroidlib.filters.SingleChoiceFilter;
import com.welnerix.icoandroidlib.maps.FeatureCollectionLayer;
import com.welnerix.icoandroidlib.maps.FeatureDescriptor;
import com.welnerix.icoandroidlib.maps.GeoJSON2FeatureCollection;
import com.welnerix.icoandroidlib.maps.MapFeature;
import com.welnerix.icoandroidlib.maps.MapInterface;
import com.welnerix.icoandroidlib.maps.MapLocation;
import com.welnerix.icoandroidlib.maps.MapMarker;
import com.welnerix.icoandroidlib.maps.MapPoint;
import com.welnerix.icoandroidlib.maps.MarkerDescriptor;
import com.welnerix.icoandroidlib.maps.MarkersLayer;
import com.welnerix.icoandroidlib.maps.WMSLayer;
import com.welnerix.icoandroidlib.maps.google.GMapController;
import com.welnerix.icoandroidlib.util.JSONProvider;
import com.welnerix.rer.limiti.R;
import com.welnerix.rer.limiti.dialog.LimpuntinfoPhotoDialogFragment;
import com.welnerix.rer.limiti.util.LimPuntualeInfo;
import com.welnerix.rer.limiti.util.MyVehicle;
import com.welnerix.rer.limiti.util.RoadInfo;
import com.welnerix.rer.limiti.util.SelectRoadLimiti;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The map of the limits: the limits WMS layer for the current indicator and filters, the
 * built-up areas WMS layer, the point limits in three layers (shape, load, height) and the info
 * window of what the user taps. Calls made before the map is ready take effect when it is.
 */
public class GMapFragment extends SupportMapFragment implements OnMapReadyCallback {

	private static final String LOG_TAG = "GMapFragment";

	private static final String WMS_SRS = "EPSG:900913";
	/**
	 * Drawn with no viewparams, so the filters never change it.
	 */
	private static final String WMS_LAYER_LOC_ABITATE = "LOCALITA_ABITATE";

	/** Emilia-Romagna, shown when no filter selects anything. */
	private static final MapLocation REGION_SOUTHWEST = new MapLocation(43.72, 9.19);
	/**
	 * Opposite corner of the whole-region box passed to setCameraPosition.
	 */
	private static final MapLocation REGION_NORTHEAST = new MapLocation(45.14, 12.76);

	/** Colours of the point limits: shape, load, height. */
	private static final int COLOR_SAGOMA = Color.rgb(0x8E, 0x24, 0xAA);
	/**
	 * Applied as the fill colour of the points in the load layer; COLOR_ALTEZZA likewise for the
	 * height layer.
	 */
	private static final int COLOR_PORTATA = Color.rgb(0xD3, 0x2F, 0x2F);
	private static final int COLOR_ALTEZZA = Color.rgb(0xEF, 0x6C, 0x00);

	/**
	 * Set from outside. getFilterParams reads all of them except filtro_tipo_lim_puntuale, which
	 * only isTipoSelected and SelectTask use.
	 */
	private MultiChoiceFilter filtro_provincia;
	private MultiChoiceFilter filtro_comune;
	private MultiChoiceFilter filtro_class_amm_mista;
	private SingleChoiceFilter filtro_lim_portata;
	private SingleChoiceFilter filtro_lim_sagoma;
	private MultiChoiceFilter filtro_lim_tipo;
	private SimpleAutocompleteTextFilter filtro_nome_strada;
	private SimpleAutocompleteTextFilter filtro_num_strada;
	private MultiChoiceFilter filtro_tipo_lim_puntuale;

	/**
	 * Read by getFilterParams only when indicatore is 3, and must be set then.
	 */
	private MyVehicle opt_my_vehicle;
	/**
	 * GeoJSON of the point limits; an empty object until setJson_limiti_puntuali replaces it.
	 */
	private JSONObject json_limiti_puntuali = new JSONObject();

	/** 1 shape, 2 load, 3 "dove posso passare", 4 prefabricated, 5 administrative classes. */
	private int indicatore = 2;

	private boolean showLocAbitate = false;
	/**
	 * Master switch for the point limits: a point layer shows only when this and that layer's own
	 * flag are both true.
	 */
	private boolean limitiPuntualiVisibility = false;
	private boolean layer_limiti_puntuali_sagoma_Visibility = true;
	private boolean layer_limiti_puntuali_portata_Visibility = true;
	private boolean layer_limiti_puntuali_altezza_Visibility = true;
	private int baseMapType = MapInterface.BASEMAP_GM_NORMAL;
	private boolean myLocationEnabled = false;

	/**
	 * Null until onMapReady; every method here that touches the map checks it first.
	 */
	private GMapController controller;
	private WMSLayer wmsLayer;
	private WMSLayer locAbitateLayer;
	private FeatureCollectionLayer layer_limiti_puntuali_sagoma;
	private FeatureCollectionLayer layer_limiti_puntuali_portata;
	private FeatureCollectionLayer layer_limiti_puntuali_altezza;
	private MarkersLayer popupLayer;
	/**
	 * At most one popup marker exists; showPopup removes the previous one.
	 */
	private MapMarker popupMarker;

	@Override
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The map arrives later on the main thread through onMapReady.
		getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		controller = new GMapController(getActivity(), googleMap);
		// Replays values that the setters may have stored before the map was ready.
		controller.setBasemapType(baseMapType);
		controller.setMyLocationEnabled(myLocationEnabled);

		String wmsURL = getResources().getString(R.string.url_wms);
		// Uses the indicator and filters current at this moment; updateTiles refreshes them later.
		wmsLayer = controller.createWMSLayer(wmsURL, WMS_SRS, getWMSLayerName(), getViewparams());
		locAbitateLayer = controller.createWMSLayer(wmsURL, WMS_SRS, WMS_LAYER_LOC_ABITATE, null);
		// The built-up areas layer gets z-index 1; the point layers are created with 2 to 4 and
		// the popup layer with 5.
		locAbitateLayer.setZIndex(1);
		layer_limiti_puntuali_sagoma = controller.createFeatureCollectionLayer(2);
		layer_limiti_puntuali_portata = controller.createFeatureCollectionLayer(3);
		layer_limiti_puntuali_altezza = controller.createFeatureCollectionLayer(4);
		popupLayer = controller.createMarkersLayer(5);
		// Must follow the creation of the three point layers, which it fills from the GeoJSON
		// stored so far.
		loadLimitiPuntuali();

		controller.setOnMapClickListener(new MapInterface.OnMapClickListener() {
			@Override
			public void onMapClick(MapLocation location) {
				// The zoom is cut to an int; the task takes a snapshot of the filters at tap time.
				new SelectTask(location, (int) controller.getZoomLevel()).execute();
			}
		});

		// Starts on the whole region without animation.
		controller.setCameraPosition(REGION_SOUTHWEST, REGION_NORTHEAST, false);
		// Applies the stored flags; the point layers stay hidden until
		// setLimitiPuntualiVisibility(true).
		updateTiles();
	}

	/**
	 * Sends the indicator, the filters and, for indicator 3, the vehicle to the limits layer, and
	 * shows the built-up areas and the point limits as they are set.
	 */
	public void updateTiles() {
		// Before the map is ready nothing happens; onMapReady calls this later, so the stored
		// values still take effect.
		if (controller == null) {
			return;
		}
		// A new indicator reaches the map only here; setIndicatore alone does not redraw.
		wmsLayer.setLayersNames(getWMSLayerName());
		wmsLayer.setViewparams(getViewparams());
		locAbitateLayer.setVisibility(showLocAbitate);
		showLimitiPuntuali(layer_limiti_puntuali_sagoma, layer_limiti_puntuali_sagoma_Visibility);
		showLimitiPuntuali(layer_limiti_puntuali_portata, layer_limiti_puntuali_portata_Visibility);
		showLimitiPuntuali(layer_limiti_puntuali_altezza, layer_limiti_puntuali_altezza_Visibility);
	}

	/**
	 * Moves the camera to the bounds of the roads that the enabled filters select, as the server
	 * finds them; to the whole region when no filter is on or nothing is found.
	 */
	public void zoomOnActiveLayersBounds() {
		if (controller == null) {
			return;
		}
		final Map<String, String> params = getFilterParams();
		boolean anyFilter = false;
		for (Map.Entry<String, String> param : params.entrySet()) {
			// A filter counts only when its filter_ value is "1"; the input_ entries never match
			// the prefix.
			anyFilter |= param.getKey().startsWith("filter_") && param.getValue().equals("1");
		}
		if (!anyFilter) {
			controller.setCameraPosition(REGION_SOUTHWEST, REGION_NORTHEAST, true);
			return;
		}
		// toQuery starts each pair with '&', so the filters follow operation=2 directly:
		// "...operation=2&filter_provincia=1&input_provincia=BO...".
		final String url = getResources().getString(R.string.url_server) + "SelectObjectServlet?operation=2" + toQuery(params, "&", "=");
		new AsyncTask<Void, Void, JSONArray>() {
			@Override
			protected JSONArray doInBackground(Void... voids) {
				// The request runs on the background thread; onPostExecute then runs on the main
				// thread.
				return JSONProvider.getJSONArrayfromURL(url);
			}

			@Override
			protected void onPostExecute(JSONArray bounds) {
				// Only the first element of the answer is used; with no such object the camera
				// goes to the whole region.
				JSONObject box = bounds.optJSONObject(0);
				if (box == null) {
					controller.setCameraPosition(REGION_SOUTHWEST, REGION_NORTHEAST, true);
				} else {
					controller.setCameraPosition(new MapLocation(box.optDouble("minlat"), box.optDouble("minlon")),
							new MapLocation(box.optDouble("maxlat"), box.optDouble("maxlon")), true);
				}
			}
		}.execute();
	}

	public void setBaseMapType(int baseMapType) {
		this.baseMapType = baseMapType;
		// Stored first, so a call made before the map is ready is applied by onMapReady.
		if (controller != null) {
			controller.setBasemapType(baseMapType);
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
		if (controller != null) {
			controller.setMyLocationEnabled(enabled);
		}
	}

	/**
	 * The position is not stored, so a call before the map is ready has no effect; setZoomLevel
	 * behaves the same.
	 */
	public void setCameraPosition(MapLocation location, boolean animate) {
		if (controller != null) {
			controller.setCameraPosition(location, animate);
		}
	}

	public void setZoomLevel(float zoom) {
		if (controller != null) {
			controller.setZoomLevel(zoom);
		}
	}

	public void setShowLocAbitate(boolean showLocAbitate) {
		// Stored only; the map shows it at the next updateTiles.
		this.showLocAbitate = showLocAbitate;
	}

	public void setLimitiPuntualiVisibility(boolean visibility) {
		this.limitiPuntualiVisibility = visibility;
		// Does nothing on the map until it is ready, as updateTiles returns early.
		updateTiles();
	}

	public boolean isLayer_limiti_puntuali_sagoma_Visibility() {
		return layer_limiti_puntuali_sagoma_Visibility;
	}

	public void setLayer_limiti_puntuali_sagoma_Visibility(boolean visibility) {
		layer_limiti_puntuali_sagoma_Visibility = visibility;
		updateTiles();
	}

	public boolean isLayer_limiti_puntuali_portata_Visibility() {
		return layer_limiti_puntuali_portata_Visibility;
	}

	public void setLayer_limiti_puntuali_portata_Visibility(boolean visibility) {
		layer_limiti_puntuali_portata_Visibility = visibility;
		updateTiles();
	}

	public boolean isLayer_limiti_puntuali_altezza_Visibility() {
		return layer_limiti_puntuali_altezza_Visibility;
	}

	public void setLayer_limiti_puntuali_altezza_Visibility(boolean visibility) {
		layer_limiti_puntuali_altezza_Visibility = visibility;
		updateTiles();
	}

	public void setJson_limiti_puntuali(JSONObject json_limiti_puntuali) {
		// Before the map is ready only the object is stored, and onMapReady loads it.
		this.json_limiti_puntuali = json_limiti_puntuali;
		if (controller != null) {
			loadLimitiPuntuali();
			updateTiles();
		}
	}

	public int getIndicatore() {
		return indicatore;
	}

	public void setIndicatore(int indicatore) {
		// Changes at once which branch getFilterParams takes, but the map layer changes only at
		// the next updateTiles.
		this.indicatore = indicatore;
	}

	public MyVehicle getOpt_my_vehicle() {
		return opt_my_vehicle;
	}

	public void setOpt_my_vehicle(MyVehicle opt_my_vehicle) {
		this.opt_my_vehicle = opt_my_vehicle;
	}

	public MultiChoiceFilter getFiltro_provincia() {
		return filtro_provincia;
	}

	public void setFiltro_provincia(MultiChoiceFilter filtro_provincia) {
		this.filtro_provincia = filtro_provincia;
	}

	public MultiChoiceFilter getFiltro_comune() {
		return filtro_comune;
	}

	public void setFiltro_comune(MultiChoiceFilter filtro_comune) {
		this.filtro_comune = filtro_comune;
	}

	public MultiChoiceFilter getFiltro_class_amm_mista() {
		return filtro_class_amm_mista;
	}

	public void setFiltro_class_amm_mista(MultiChoiceFilter filtro_class_amm_mista) {
		this.filtro_class_amm_mista = filtro_class_amm_mista;
	}

	public SingleChoiceFilter getFiltro_lim_portata() {
		return filtro_lim_portata;
	}

	public void setFiltro_lim_portata(SingleChoiceFilter filtro_lim_portata) {
		this.filtro_lim_portata = filtro_lim_portata;
	}

	public SingleChoiceFilter getFiltro_lim_sagoma() {
		return filtro_lim_sagoma;
	}

	public void setFiltro_lim_sagoma(SingleChoiceFilter filtro_lim_sagoma) {
		this.filtro_lim_sagoma = filtro_lim_sagoma;
	}

	public MultiChoiceFilter getFiltro_lim_tipo() {
		return filtro_lim_tipo;
	}

	public void setFiltro_lim_tipo(MultiChoiceFilter filtro_lim_tipo) {
		this.filtro_lim_tipo = filtro_lim_tipo;
	}

	public SimpleAutocompleteTextFilter getFiltro_nome_strada() {
		return filtro_nome_strada;
	}

	public void setFiltro_nome_strada(SimpleAutocompleteTextFilter filtro_nome_strada) {
		this.filtro_nome_strada = filtro_nome_strada;
	}

	public SimpleAutocompleteTextFilter getFiltro_num_strada() {
		return filtro_num_strada;
	}

	public void setFiltro_num_strada(SimpleAutocompleteTextFilter filtro_num_strada) {
		this.filtro_num_strada = filtro_num_strada;
	}

	public MultiChoiceFilter getFiltro_tipo_lim_puntuale() {
		return filtro_tipo_lim_puntuale;
	}

	public void setFiltro_tipo_lim_puntuale(MultiChoiceFilter filtro_tipo_lim_puntuale) {
		this.filtro_tipo_lim_puntuale = filtro_tipo_lim_puntuale;
	}

	private String getWMSLayerName() {
		switch (indicatore) {
			case 1: return "LIMITI_SAGOMA";
			case 3: return "LIMITI_TRANS";
			case 4: return "LIMITI_PREFABBR";
			case 5: return "CLASSI_AMMINISTRATIVE";
			// The default covers indicator 2 and any value outside 1 to 5.
			default: return "LIMITI_PORTATA";
		}
	}

	private String getViewparams() {
		Map<String, String> params = getFilterParams();
		params.put("indicatore", String.valueOf(indicatore));
		// Joins the pairs as ";filter_provincia:1;input_provincia:BO;...;indicatore:2" and drops
		// the leading ';'. The values are URL-encoded, so a ';' or ':' inside one cannot split the
		// list.
		return toQuery(params, ";", ":").substring(1);
	}

	/**
	 * Each filter as SelectRoadLimiti sends it: filter_X, 1 when enabled, and input_X, its value.
	 * With indicator 3 the vehicle's categories take the place of the load, shape and type
	 * filters.
	 */
	private Map<String, String> getFilterParams() {
		// Insertion order is kept, so every query lists the filters in the same order.
		Map<String, String> params = new LinkedHashMap<String, String>();
		putFilter(params, "provincia", filtro_provincia.isEnableAsInt(), filtro_provincia.getSelectedEntriesValuesAsString());
		putFilter(params, "comune", filtro_comune.isEnableAsInt(), filtro_comune.getSelectedEntriesValuesAsString());
		putFilter(params, "num_strada", filtro_num_strada.isEnableAsInt(), filtro_num_strada.getValue());
		putFilter(params, "nome_strada", filtro_nome_strada.isEnableAsInt(), filtro_nome_strada.getValue());
		putFilter(params, "class_amm_mista", filtro_class_amm_mista.isEnableAsInt(), filtro_class_amm_mista.getSelectedEntriesValuesAsString());
		// With indicator 3 the vehicle's weight, width and type categories go out under the
		// lim_portata, lim_sagoma and lim_tipo names.
		if (indicatore == 3) {
			putFilter(params, "lim_portata", opt_my_vehicle.isPesoCategoryEnableAsInt(), opt_my_vehicle.getPesoCategoryID());
			putFilter(params, "lim_sagoma", opt_my_vehicle.isLarghezzaCategoryEnableAsInt(), opt_my_vehicle.getLarghezzaCategoryID());
			putFilter(params, "lim_tipo", opt_my_vehicle.isTipoVeicoloCategoryEnableAsInt(), opt_my_vehicle.getTipoVeicoloID());
		} else {
			putFilter(params, "lim_portata", filtro_lim_portata.isEnableAsInt(), filtro_lim_portata.getSelectedEntriesValuesAsString());
			putFilter(params, "lim_sagoma", filtro_lim_sagoma.isEnableAsInt(), filtro_lim_sagoma.getSelectedEntriesValuesAsString());
			putFilter(params, "lim_tipo", filtro_lim_tipo.isEnableAsInt(), filtro_lim_tipo.getSelectedEntriesValuesAsString());
		}
		return params;
	}

	private static void putFilter(Map<String, String> params, String name, int enabled, String input) {
		params.put("filter_" + name, String.valueOf(enabled));
		// A null input becomes "", because URLEncoder.encode in toQuery throws on null.
		params.put("input_" + name, input == null ? "" : input);
	}

	/** Each pair as separator + name + assign + URL-encoded value. */
	private static String toQuery(Map<String, String> params, String separator, String assign) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				query.append(separator).append(param.getKey()).append(assign).append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8, so this is never reached in practice.
			throw new AssertionError(e);
		}
		return query.toString();
	}

	/**
	 * Puts each point limit in the layer of every limit it has: width (shape), load, height.
	 */
	private void loadLimitiPuntuali() {
		// The layers are emptied first so that reloading does not duplicate points.
		emptyLayer(layer_limiti_puntuali_sagoma);
		emptyLayer(layer_limiti_puntuali_portata);
		emptyLayer(layer_limiti_puntuali_altezza);
		// One descriptor may be added to up to three layers, one for each limit it has.
		for (FeatureDescriptor descriptor : GeoJSON2FeatureCollection.parseGeoJSON(json_limiti_puntuali)) {
			addLimitePuntuale(layer_limiti_puntuali_sagoma, descriptor, "limpunt_larghezza_m", COLOR_SAGOMA);
			addLimitePuntuale(layer_limiti_puntuali_portata, descriptor, "limpunt_carico_t", COLOR_PORTATA);
			addLimitePuntuale(layer_limiti_puntuali_altezza, descriptor, "limpunt_altezza_m", COLOR_ALTEZZA);
		}
	}

	private static void emptyLayer(FeatureCollectionLayer layer) {
		// Walks a copy, so removeFeature does not change the list being iterated.
		for (MapFeature feature : new ArrayList<MapFeature>(layer.getFeatures())) {
			layer.removeFeature(feature);
		}
	}

	private static void addLimitePuntuale(FeatureCollectionLayer layer, FeatureDescriptor descriptor, String limit, int color) {
		Object value = descriptor.getProperties().get(limit);
		// A limit counts when its property exists, is non-empty and is not "ND"; a point whose
		// limpunt_carico_t is "ND" stays out of the load layer.
		if (value != null && !value.toString().isEmpty() && !value.toString().equals("ND")) {
			// The cast relies on each point limit having a point geometry.
			MapFeature feature = layer.addFeature(descriptor);
			((MapPoint) feature.getGeometry()).setFillColor(color);
		}
	}

	/**
	 * A point limit shows when the point limits are on, its layer is on and, with the type filter
	 * enabled, its type is selected.
	 */
	private void showLimitiPuntuali(FeatureCollectionLayer layer, boolean layerVisibility) {
		boolean visible = limitiPuntualiVisibility && layerVisibility;
		// The layer and each of its features get a visibility, so a hidden type stays hidden while
		// its layer is shown.
		layer.setVisibility(visible);
		for (MapFeature feature : layer.getFeatures()) {
			// A missing tipolimpunt_id becomes the string "null" and is compared as such.
			feature.setVisibility(visible && isTipoSelected(String.valueOf(feature.getProperties().get("tipolimpunt_id"))));
		}
	}

	private boolean isTipoSelected(String tipo) {
		// With no type filter, or with it disabled, every type shows.
		if (filtro_tipo_lim_puntuale == null || !filtro_tipo_lim_puntuale.isEnable()) {
			return true;
		}
		for (Entry entry : filtro_tipo_lim_puntuale.getEntries()) {
			// Values are compared as strings, so a numeric value matches its decimal text.
			if (entry.isSelected() && entry.getValue().toString().equals(tipo)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows what the server finds at a tapped point in an info window: a point limit when they are
	 * shown and one is near, else the road. Nothing found shows nothing.
	 */
	private void showPopup(MapLocation location, String title, final String text, MapMarker.InfoWindowClickListener clickListener) {
		if (popupMarker != null) {
			popupLayer.removeMarker(popupMarker);
		}
		// Only the title is given; snippet and icon are null, so the map defaults apply.
		popupMarker = popupLayer.addMarker(new MarkerDescriptor(location, title, null, null, false));
		popupMarker.setInfoWindowMarkerProvider(new MapMarker.InfoWindowMarkerProvider() {
			@Override
			public View getInfoContents() {
				// The info window content is a new TextView each time it is drawn.
				TextView view = new TextView(getActivity());
				view.setText(text);
				view.setTextColor(Color.BLACK);
				view.setBackgroundColor(Color.WHITE);
				view.setPadding(12, 12, 12, 12);
				return view;
			}
		});
		// Road popups pass null here, so only point limit popups react to a tap on the window.
		popupMarker.setInfoWindowClickListener(clickListener);
		popupMarker.showInfoWindow();
	}

	private void showRoadInfo(RoadInfo info) {
		String text = info.getNomeENumero()
				+ "\nClassificazione: " + info.getCls_amm()
				+ "\nPortata massima: " + info.getPortataMax()
				+ "\nSagoma massima: " + info.getLunghezzaMax()
				+ "\nVeicoli speciali ammessi: " + info.getVeicoliSpecialiAmmessi();
		// The road's name and number serve as the marker title and as the first line of the text.
		showPopup(info.getPopup_location(), info.getNomeENumero(), text, null);
	}

	private void showLimPuntualeInfo(final LimPuntualeInfo info) {
		String text = info.getTipo() + ": " + info.getDescrizione()
				+ "\nStrada: " + info.getStradaNomeENumero()
				+ "\nCarico: " + info.getLim_carico() + " t"
				+ "\nAltezza: " + info.getLim_altezza() + " m"
				+ "\nLarghezza: " + info.getLim_larghezza() + " m";
		// Tapping the window opens a dialog with the point limit's two photos.
		showPopup(info.getPopup_location(), info.getTipo(), text, new MapMarker.InfoWindowClickListener() {
			@Override
			public void infoWindowClicked(MapMarker marker) {
				LimpuntinfoPhotoDialogFragment.LimpuntinfoPhotoDialogFragmentConfigurations conf =
						new LimpuntinfoPhotoDialogFragment.LimpuntinfoPhotoDialogFragmentConfigurations();
				conf.title = info.getTipo() + " - " + info.getDescrizione();
				conf.foto_1_url = info.getFoto_1();
				conf.foto_2_url = info.getFoto_2();
				LimpuntinfoPhotoDialogFragment.create(conf).show(getFragmentManager(), "limpuntinfo_photo");
			}
		});
	}

	/**
	 * Asks the server, off the main thread, what lies at a tapped point.
	 */
	private class SelectTask extends AsyncTask<Void, Void, Object> {

		private final MapLocation location;
		private final int zoomLevel;
		/**
		 * Filters are snapshotted on the main thread when the tap happens, so changes made while
		 * the request runs do not affect it.
		 */
		private final Map<String, String> params;
		private final boolean limitiPuntuali;
		private final int filter_tipo_lim_puntuale;
		private final String input_tipo_lim_puntuale;

		SelectTask(MapLocation location, int zoomLevel) {
			this.location = location;
			this.zoomLevel = zoomLevel;
			this.params = getFilterParams();
			this.limitiPuntuali = limitiPuntualiVisibility;
			// The type filter is read directly because getFilterParams leaves it out.
			this.filter_tipo_lim_puntuale = filtro_tipo_lim_puntuale.isEnableAsInt();
			this.input_tipo_lim_puntuale = filtro_tipo_lim_puntuale.getSelectedEntriesValuesAsString();
		}

		@Override
		protected Object doInBackground(Void... voids) {
			Object found = null;
			// Point limits are looked up only when they are shown; this lookup uses the type
			// filter but not the road limit filters, and passes 0 and "" for the last filter pair.
			if (limitiPuntuali) {
				found = SelectRoadLimiti.getLimPuntualeInfo(location.getLatitude(), location.getLongitude(), zoomLevel,
						flag("provincia"), input("provincia"), flag("comune"), input("comune"),
						flag("num_strada"), input("num_strada"), flag("nome_strada"), input("nome_strada"),
						flag("class_amm_mista"), input("class_amm_mista"),
						filter_tipo_lim_puntuale, input_tipo_lim_puntuale, 0, "", getActivity());
			}
			// The road lookup runs when no point limit was looked up or none was found.
			if (found == null) {
				found = SelectRoadLimiti.getRoadInfo(location.getLatitude(), location.getLongitude(), zoomLevel,
						flag("provincia"), input("provincia"), flag("comune"), input("comune"),
						flag("num_strada"), input("num_strada"), flag("nome_strada"), input("nome_strada"),
						flag("lim_portata"), input("lim_portata"), flag("lim_sagoma"), input("lim_sagoma"),
						flag("lim_tipo"), input("lim_tipo"), flag("class_amm_mista"), input("class_amm_mista"),
						getActivity());
			}
			return found;
		}

		private int flag(String name) {
			// The value is "0" or "1", as putFilter writes the int with String.valueOf.
			return Integer.parseInt(params.get("filter_" + name));
		}

		private String input(String name) {
			return params.get("input_" + name);
		}

		@Override
		protected void onPostExecute(Object found) {
			// The fragment may be detached while the request runs; nothing is shown then.
			if (!isAdded()) {
				return;
			}
			if (found instanceof LimPuntualeInfo) {
				showLimPuntualeInfo((LimPuntualeInfo) found);
			} else if (found instanceof RoadInfo) {
				showRoadInfo((RoadInfo) found);
			} else {
				// A tap where nothing is found is only logged.
				Log.d(LOG_TAG, "Nothing at " + location);
			}
		}
	}
}
