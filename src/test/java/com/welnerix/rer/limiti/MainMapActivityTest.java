/*
 * Drives the map screen as a user would and checks what it builds: the limits tile layer and its
 * viewparams, the legend, the point-limit circles, filters from the options drawer, links and help
 * from the left drawer, location following, and info windows on click. Each UI action is followed
 * by idle() so that posted work runs before the map is inspected.
 */
package com.welnerix.rer.limiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlay;
import com.welnerix.icoandroidlib.maps.google.GMapWMSUrlTileProvider;
import com.welnerix.icoandroidlib.menu.CustomMenuItem;
import com.welnerix.icoandroidlib.menu.SingleMenuItem;
import com.welnerix.rer.limiti.fragment.GMapFragment;
import com.welnerix.rer.limiti.service.LimitiLocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The map screen, opened with the intent that the splash builds.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMapActivityTest {

    /**
     * All three fields are filled before each test by openTheMapAsTheSplashDoes. googleMap is only
     * set once the getMapAsync callback has run, which the idle at the end of setup allows for.
     */
    private MainMapActivity activity;
    private GMapFragment map;
    private GoogleMap googleMap;

    @Before
    public void openTheMapAsTheSplashDoes() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(MainMapActivity.class, SplashScreenActivityTest.mapIntentFromSplash()).setup().get();
        map = (GMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        map.getMapAsync(g -> googleMap = g);
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including callbacks posted by clicks and by
        // the fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GMapWMSUrlTileProvider limitsLayer() {
        // The limits overlay is taken to be the first tile overlay added. Its provider is cast to
        // the WMS type whose layer names and viewparams the tests read.
        return (GMapWMSUrlTileProvider) googleMap.getObjects(TileOverlay.class).get(0).getTileProvider();
    }

    private String legendTitle() {
        // The legend is the first child of the legend container, and its title is the first child
        // of that.
        ViewGroup legend = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hsv_legend_container)).getChildAt(0);
        return ((TextView) legend.getChildAt(0)).getText().toString();
    }

    /** Taps a menu row of a drawer, as the user does. */
    private SingleMenuItem tap(int drawer, String id) {
        ExpandableListView list = activity.findViewById(drawer);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Each group is checked before its children, so a group whose id matches is clicked as a
        // whole. The item is returned after idle, so its checked state already reflects the click.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (((CustomMenuItem) adapter.getGroup(g)).getId().equals(id)) {
                adapter.getGroupView(g, false, null, list).performClick();
                idle();
                return (SingleMenuItem) adapter.getGroup(g);
            }
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((CustomMenuItem) adapter.getChild(g, c)).getId().equals(id)) {
                    adapter.getChildView(g, c, false, null, list).performClick();
                    idle();
                    return (SingleMenuItem) adapter.getChild(g, c);
                }
            }
        }
        // fail throws an AssertionError, so the null return is never reached.
        fail("no menu item " + id);
        return null;
    }

    /** A row of the options drawer, without tapping it. */
    private CustomMenuItem menuItem(String id) {
        ExpandableListView list = activity.findViewById(R.id.right_drawer);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Only child rows are searched, so a top-level group id gives null.
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((CustomMenuItem) adapter.getChild(g, c)).getId().equals(id)) {
                    return (CustomMenuItem) adapter.getChild(g, c);
                }
            }
        }
        return null;
    }

    private AlertDialog dialog(String tag) {
        // Each dialog is shown through a DialogFragment registered under a tag, and the
        // AlertDialog is read from it.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** In an open filter dialog: enables the filter, checks the entries at the positions, OK. */
    private void enableAndChoose(String tag, int... positions) {
        AlertDialog dialog = dialog(tag);
        // The toggle turns the filter on before any value is chosen.
        dialog.findViewById(com.welnerix.icoandroidlib.R.id.tbt_filter_active).performClick();
        ListView list = dialog.findViewById(com.welnerix.icoandroidlib.R.id.lst_filter_values);
        for (int position : positions) {
            // For each position, a row view is made from the adapter and its checkbox clicked;
            // positions count from 0 in list order.
            list.getAdapter().getView(position, null, list).findViewById(com.welnerix.icoandroidlib.R.id.chk_entry_selected).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private List<Circle> visibleCircles() {
        List<Circle> circles = googleMap.getObjects(Circle.class);
        // removeIf edits the returned list, so only the circles shown on the map remain.
        circles.removeIf(c -> !c.isVisible());
        return circles;
    }

    @Test
    public void indicatorSwitchSwapsLegendLayerAndVehicleButton() {
        // Before any change, the default indicator shows LIMITI_PORTATA.
        assertEquals("LIMITI_PORTATA", limitsLayer().getLayersNames());
        // Position 4 of the action bar's navigation list selects indicator 5, which switches the
        // layer, the legend and the vehicle button together.
        activity.getSupportActionBar().setSelectedNavigationItem(4);
        idle();
        assertEquals(5, map.getIndicatore());
        assertEquals("CLASSI_AMMINISTRATIVE", limitsLayer().getLayersNames());
        // The indicator number is also sent to the server inside the viewparams.
        assertTrue(limitsLayer().getViewparams().contains("indicatore:5"));
        assertEquals(activity.getString(R.string.str_legend_classi), legendTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_my_vehicle).getVisibility());
    }

    @Test
    public void vehicleDialogLeadsToIndicatorThreeWithTheVehicle() {
        // Position 3 brings up the vehicle dialog under the tag trans_dialog, shows the vehicle
        // button and hides the load-limit filter row.
        activity.getSupportActionBar().setSelectedNavigationItem(3);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_my_vehicle).getVisibility());
        assertFalse(((SingleMenuItem) menuItem("itm_filtro_lim_portata")).isVisible());
        AlertDialog dialog = dialog("trans_dialog");
        ((SeekBar) dialog.findViewById(R.id.skb_trans_dialog_portata)).setProgress(3);
        ((SeekBar) dialog.findViewById(R.id.skb_trans_dialog_sagoma)).setProgress(1);
        // Seek bar progress is a step index, not the value itself. Step 3 of the load bar reads 56
        // t, and step 1 of the shape bar gives 6 m in the viewparams below.
        assertEquals("56 t", ((TextView) dialog.findViewById(R.id.txt_trans_dialog_portata_value)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(3, map.getIndicatore());
        assertEquals("LIMITI_TRANS", limitsLayer().getLayersNames());
        // Values reach the server URL-encoded with '@' around them, where %40 is '@' and '+' is a
        // space: @56 t@ and @6 m@.
        assertTrue(limitsLayer().getViewparams().contains("filter_lim_portata:1;input_lim_portata:%4056+t%40"));
        assertTrue(limitsLayer().getViewparams().contains("input_lim_sagoma:%406+m%40"));
        assertEquals(activity.getString(R.string.str_legend_trans), legendTitle());
    }

    @Test
    public void provinceFilterChecksItsItemUpdatesTilesAndMovesTheCamera() throws Exception {
        SingleMenuItem item = tap(R.id.right_drawer, "itm_filtro_provincia");
        // Entry 0 of the province list is BO, as the viewparams below show.
        enableAndChoose("filtro_provincia", 0);

        assertTrue(item.isChecked());
        assertTrue(limitsLayer().getViewparams().contains("filter_provincia:1;input_provincia:%40BO%40"));
        // The Bologna roads of the server's data span 44.485-44.60 N, 11.25-11.42 E.
        TestSupport.waitFor(() -> Math.abs(googleMap.getCameraPosition().target.latitude - 44.5425) < 1e-6);
        // The camera moves to the middle of that box: (44.485+44.60)/2 = 44.5425 N and
        // (11.25+11.42)/2 = 11.335 E. The latitude is polled because the move is asynchronous.
        assertEquals(11.335, googleMap.getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void pointLimitsShowByTypeAndBySubLayer() {
        // Point limits start hidden, with no circle visible.
        assertTrue(visibleCircles().isEmpty());
        tap(R.id.right_drawer, "itm_layer_limitipuntuali");
        // Type 1, "Ponte": only LP001, a load limit.
        enableAndChoose("filtro_tipo_lim_puntuale", 0);
        List<Circle> shown = visibleCircles();
        assertEquals(1, shown.size());
        assertEquals(new LatLng(44.51, 11.33), shown.get(0).getCenter());

        // The sub-layer item toggles: the first tap unchecks it and hides the load circle, and the
        // second tap brings the circle back.
        SingleMenuItem portata = tap(R.id.right_drawer, "itm_limitipuntuali_portata");
        assertFalse(portata.isChecked());
        assertTrue(visibleCircles().isEmpty());
        tap(R.id.right_drawer, "itm_limitipuntuali_portata");
        assertEquals(1, visibleCircles().size());
    }

    @Test
    public void legendBuiltUpAreasAndBaseMapItems() {
        View legend = activity.findViewById(R.id.hsv_legend_container);
        // The legend starts INVISIBLE, not GONE, and the legend item shows it.
        assertEquals(View.INVISIBLE, legend.getVisibility());
        assertTrue(tap(R.id.right_drawer, "itm_legenda").isChecked());
        assertEquals(View.VISIBLE, legend.getVisibility());

        // The built-up areas overlay is the second tile overlay added, after the limits layer, and
        // it starts hidden.
        TileOverlay locAbitate = googleMap.getObjects(TileOverlay.class).get(1);
        assertFalse(locAbitate.isVisible());
        tap(R.id.right_drawer, "itm_loc_abitate");
        assertTrue(locAbitate.isVisible());

        // The base map items act as a group in which one is checked: checking satellite unchecks
        // the roads item.
        assertTrue(tap(R.id.right_drawer, "str_sfondo_gm_satellite").isChecked());
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, googleMap.getMapType());
        assertFalse(((SingleMenuItem) menuItem("itm_sfondo_gm_strade")).isChecked());
    }

    @Test
    public void homeResetsEveryFilter() {
        // A comune filter and a non-default indicator are set first, so the test can see home
        // reset the filter while the indicator stays.
        tap(R.id.right_drawer, "itm_filtro_comune");
        enableAndChoose("filtro_comune", 1);
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        idle();

        tap(R.id.left_drawer, "itm_home");
        assertFalse(map.getFiltro_comune().isEnable());
        assertFalse(((SingleMenuItem) menuItem("itm_filtro_comune")).isChecked());
        assertEquals(2, map.getIndicatore());
        // A reset filter reaches the server as filter_comune:0 in the viewparams.
        assertTrue(limitsLayer().getViewparams().contains("filter_comune:0"));
    }

    @Test
    public void helpPdfOpensInAViewerOrToastsWithoutOne() throws Exception {
        tap(R.id.left_drawer, "itm_info");
        // The info item's result arrives asynchronously, so the toast is polled for. With no
        // viewer registered, the toast reports that there is none.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Nessun lettore PDF presente nel dispositivo", ShadowToast.getTextOfLatestToast());

        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new android.content.pm.ActivityInfo();
        viewer.activityInfo.packageName = "pdf.viewer";
        viewer.activityInfo.name = "Viewer";
        // The viewer is registered for LIMITI_NOTA.pdf in the app's PDF cache directory, which is
        // where the note item's PDF is opened from.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(
                        new java.io.File(com.welnerix.rer.limiti.util.PathsUtil.getPDFCacheDir(activity), "LIMITI_NOTA.pdf")), "application/pdf"), viewer);
        tap(R.id.left_drawer, "itm_note");
        Intent[] opened = new Intent[1];
        TestSupport.waitFor(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("application/pdf", opened[0].getType());
        assertTrue(opened[0].getData().toString().endsWith("LIMITI_NOTA.pdf"));
    }

    @Test
    public void portalLinkOpensTheBrowser() {
        tap(R.id.left_drawer, "itm_link_portale");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(activity.getString(R.string.url_portale), browser.getDataString());
    }

    @Test
    public void locationFollowsTheServiceFixesUntilTurnedOff() {
        // Both location permissions and an enabled GPS provider are set up before the button is
        // pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        activity.findViewById(R.id.btn_location).performClick();
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(LimitiLocationService.class.getName(), start.getComponent().getClassName());
        assertTrue(googleMap.isMyLocationEnabled());

        // Robolectric only records a started service, so the service is created and started here
        // to make it listen for fixes.
        Robolectric.buildService(LimitiLocationService.class, start).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.70);
        fix.setLongitude(10.63);
        // A simulated GPS fix at 44.70, 10.63 must move the camera to that point at zoom 16.
        shadowOf(lm).simulateLocation(fix);
        idle();
        assertEquals(new LatLng(44.70, 10.63), googleMap.getCameraPosition().target);
        assertEquals(16f, googleMap.getCameraPosition().zoom, 0);

        // A second press turns location off and stops the same service.
        activity.findViewById(R.id.btn_location).performClick();
        assertFalse(googleMap.isMyLocationEnabled());
        assertEquals(LimitiLocationService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void mapClickShowsTheRoadInfo() throws Exception {
        // The click is answered by a lookup on the server, so the test polls for the info window.
        googleMap.performClick(new LatLng(44.5102, 11.33));
        TestSupport.waitFor(() -> googleMap.getInfoWindow() != null);
        String text = ((TextView) googleMap.getInfoWindow()).getText().toString();
        // The text begins with the road code in brackets and then lists the load and shape limits.
        assertTrue(text, text.startsWith("[SS9] Via Emilia"));
        assertTrue(text, text.contains("Portata massima: 56 t"));
        assertTrue(text, text.contains("Sagoma massima: 6 m"));
    }

    @Test
    public void pointLimitClickShowsItsPhotos() throws Exception {
        // With point limits shown, the same click picks the point limit at 44.51, 11.33 instead of
        // the road.
        map.setLimitiPuntualiVisibility(true);
        googleMap.performClick(new LatLng(44.5102, 11.33));
        TestSupport.waitFor(() -> googleMap.getInfoWindow() != null);
        assertTrue(((TextView) googleMap.getInfoWindow()).getText().toString().startsWith("Ponte: Ponte sul fiume Reno"));

        // The marker for the clicked point limit is the first marker on the map.
        Marker marker = googleMap.getObjects(Marker.class).get(0);
        googleMap.performInfoWindowClick(marker);
        idle();
        Dialog photos = dialog("limpuntinfo_photo");
        assertEquals("Ponte - Ponte sul fiume Reno", ((TextView) photos.findViewById(R.id.txt_limpuntinfo_header)).getText().toString());
        ImageView foto1 = photos.findViewById(R.id.img_limpuntinfo_foto1);
        ImageView foto2 = photos.findViewById(R.id.img_limpuntinfo_foto2);
        // Both photos load asynchronously; the test passes once both image views have a drawable.
        TestSupport.waitFor(() -> foto1.getDrawable() != null && foto2.getDrawable() != null);
    }
}
