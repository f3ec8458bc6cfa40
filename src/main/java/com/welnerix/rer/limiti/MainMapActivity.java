/*
 * Runs the main map screen: it hands the filters and the compressed point-limit JSON from the
 * launching intent to the map fragment, then drives that fragment from the action bar spinner, two
 * drawers and a location button. The spinner picks an indicator and swaps the matching legend. The
 * right drawer's options menu either toggles map layers directly or opens a filter dialog seeded
 * with the map's current filter. The dialog result comes back through an onDialogPositiveClick
 * overload chosen by fragment tag, which stores the filter in the map, syncs the menu check mark
 * and redraws the tiles. The location button goes through a permission request, then starts a
 * location service whose broadcasts move the camera, and onPause turns it all off again.
 */
package com.welnerix.rer.limiti;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import com.welnerix.icoandroidlib.filters.MultiChoiceFilter;
import com.welnerix.icoandroidlib.filters.SimpleAutocompleteTextFilter;
import com.welnerix.icoandroidlib.filters.SingleChoiceFilter;
import com.welnerix.icoandroidlib.filters.dialog.MultiChoiceFilterDialogFragment;
import com.welnerix.icoandroidlib.filters.dialog.SimpleAutocompleteTextFilterDialogFragment;
import com.welnerix.icoandroidlib.filters.dialog.SingleChoiceFilterDialogFragment;
import com.welnerix.icoandroidlib.maps.MapInterface;
import com.welnerix.icoandroidlib.maps.MapLocation;
import com.welnerix.icoandroidlib.menu.CustomMenu;
import com.welnerix.icoandroidlib.menu.SingleMenuItem;
import com.welnerix.icoandroidlib.menu.SubMenuItem;
import com.welnerix.icoandroidlib.menu.list.MenuExpandableListAdapter;
import com.welnerix.icoandroidlib.service.LocationService;
import com.welnerix.icoandroidlib.util.PDFTools;
import com.welnerix.icoandroidlib.util.PermissionUtils;
import com.welnerix.icoandroidlib.util.TextZipper;
import com.welnerix.rer.limiti.dialog.TransDialogFragment;
import com.welnerix.rer.limiti.filters.FilterLibrary;
import com.welnerix.rer.limiti.fragment.GMapFragment;
import com.welnerix.rer.limiti.service.LimitiLocationService;
import com.welnerix.rer.limiti.util.MenuFactory;
import com.welnerix.rer.limiti.util.MyVehicle;
import com.welnerix.rer.limiti.util.PathsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the result listener for four dialog fragment types. Each dialog is shown under one of
 * the tag constants below, and the matching onDialogPositiveClick overload compares
 * dialog.getTag() with those same constants, so a tag passed to show() and the one tested in the
 * handler must stay identical.
 */
public class MainMapActivity extends AppCompatActivity
        implements MultiChoiceFilterDialogFragment.MultiChoiceFilterDialogListener, SingleChoiceFilterDialogFragment.SingleChoiceFilterDialogListener,
                    SimpleAutocompleteTextFilterDialogFragment.SimpleAutocompleteTextFilterDialogFragmentListener, TransDialogFragment.TransDialogFragmentListener {
    private static final String LOG_TAG = "MainActivity";

    /**
     * Fragment tags for the dialogs. Seven of them (provincia, comune, class_amm_mista,
     * lim_portata, lim_sagoma, lim_tipo, tipo_lim_puntuale) are also the keys of the Serializable
     * extras read from the launching intent in onCreate; the street name, street number and trans
     * tags are used as dialog tags alone.
     */
    private static final String FILTRO_PROVINCIA_DIALOGFRAGMENT_TAG = "filtro_provincia";
    private static final String FILTRO_COMUNE_DIALOGFRAGMENT_TAG = "filtro_comune";
    private static final String FILTRO_CLASSAMMMISTA_DIALOGFRAGMENT_TAG = "filtro_class_amm_mista";
    private static final String FILTRO_LIM_PORTATA_DIALOGFRAGMENT_TAG = "filtro_lim_portata";
    private static final String FILTRO_LIM_SAGOMA_DIALOGFRAGMENT_TAG = "filtro_lim_sagoma";
    private static final String FILTRO_LIM_TIPOLOGIA_DIALOGFRAGMENT_TAG = "filtro_lim_tipo";
    private static final String FILTRO_NOME_STRADA_DIALOGFRAGMENT_TAG = "filtro_nome_strada";
    private static final String FILTRO_NUM_STRADA_DIALOGFRAGMENT_TAG = "filtro_num_strada";
    private static final String TRANSDIALOG_DIALOGFRAGMENT_TAG = "trans_dialog";
    private static final String FILTRO_TIPOLIMPUNTUALE_TAG = "filtro_tipo_lim_puntuale";

    /**
     * The toggle is registered as drawerLayout's listener and synced in onPostCreate; the right
     * ExpandableListView shows the options menu and the left one the navigation menu, each through
     * its own adapter.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout drawerLayout;
    private ExpandableListView drawer_options_menu;
    private ExpandableListView drawer_nav_menu;
    /**
     * After any change to an item's checked or visible state, notifyDataSetChanged must be called
     * on the owning adapter, otherwise the drawer keeps showing the old marks.
     */
    private MenuExpandableListAdapter options_menu_adapter;
    private MenuExpandableListAdapter nav_menu_adapter;

    /**
     * Menu models built by MenuFactory; items are found by string id with findItem and cast to
     * SingleMenuItem or SubMenuItem, so the ids used in this class must exist in the menu
     * definitions with those types.
     */
    private CustomMenu nav_menu;
    private CustomMenu options_menu;

    /**
     * Holds the legend layout for the current indicator; its children are replaced on each
     * indicator change and its visibility is toggled by the itm_legenda item.
     */
    private ViewGroup legendContainer;
    /**
     * Mirrors whether location tracking is on; it is written by enableLocation and disableLocation
     * alone and read by the location button to choose which of the two to call.
     */
    private boolean location_enabled = false;

    private ImageButton my_vehicle_button;
    private ImageButton location_button;

    /**
     * True until spinner position 3 is first selected; that first selection opens the vehicle
     * dialog instead of switching the indicator, and later selections switch directly.
     */
    private boolean first_open_dove_posso_passare = true;

    /**
     * Built and registered in enableLocation; disableLocation unregisters it when it is non-null
     * and then sets it back to null.
     */
    private LocationService.LocationMessageReceiver messageReceiver;

    /**
     * Permissions asked for in the latest request and the code PermissionUtils returned for it, -1
     * before any request; onRequestPermissionsResult compares incoming request codes with this
     * value.
     */
    private List<String> requestPermissions;
    private int permRequestCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the map fragment and the views below are looked up, since
        // all of them come from it.
        setContentView(R.layout.activity_main);

        // Kept final so the listeners created below can capture it; all filter, indicator and
        // camera changes in this class go through this fragment.
        final GMapFragment map = getGMapFragment();
        legendContainer = (ViewGroup) findViewById(R.id.hsv_legend_container);

        Intent intent = getIntent();
        // Filters handed over by the launching activity, keyed by the same strings as the dialog
        // tags. An absent extra yields null, and that null is passed to the map setter as it is.
        MultiChoiceFilter filtro_provincia = (MultiChoiceFilter) intent.getSerializableExtra(FILTRO_PROVINCIA_DIALOGFRAGMENT_TAG);
        MultiChoiceFilter filtro_comune = (MultiChoiceFilter) intent.getSerializableExtra(FILTRO_COMUNE_DIALOGFRAGMENT_TAG);
        MultiChoiceFilter filtro_class_amm_mista = (MultiChoiceFilter) intent.getSerializableExtra(FILTRO_CLASSAMMMISTA_DIALOGFRAGMENT_TAG);
        SingleChoiceFilter filtro_lim_portata = (SingleChoiceFilter) intent.getSerializableExtra(FILTRO_LIM_PORTATA_DIALOGFRAGMENT_TAG);
        SingleChoiceFilter filtro_lim_sagoma = (SingleChoiceFilter) intent.getSerializableExtra(FILTRO_LIM_SAGOMA_DIALOGFRAGMENT_TAG);
        MultiChoiceFilter filtro_lim_tipo = (MultiChoiceFilter) intent.getSerializableExtra(FILTRO_LIM_TIPOLOGIA_DIALOGFRAGMENT_TAG);
        MultiChoiceFilter filtro_tipo_lim_puntuale = (MultiChoiceFilter) intent.getSerializableExtra(FILTRO_TIPOLIMPUNTUALE_TAG);
        // The street name and street number filters are not read from the intent but fetched from
        // FilterLibrary by name on each launch.
        SimpleAutocompleteTextFilter filtro_nome_strada = (SimpleAutocompleteTextFilter)
                FilterLibrary.getFilterByName("Limiti.NomeStrada", this);
        SimpleAutocompleteTextFilter filtro_num_strada = (SimpleAutocompleteTextFilter)
                FilterLibrary.getFilterByName("Limiti.NumeroStrada", this);
        map.setFiltro_provincia(filtro_provincia);
        map.setFiltro_comune(filtro_comune);
        map.setFiltro_class_amm_mista(filtro_class_amm_mista);
        map.setFiltro_lim_portata(filtro_lim_portata);
        map.setFiltro_lim_sagoma(filtro_lim_sagoma);
        map.setFiltro_lim_tipo(filtro_lim_tipo);
        map.setFiltro_nome_strada(filtro_nome_strada);
        map.setFiltro_num_strada(filtro_num_strada);
        map.setFiltro_tipo_lim_puntuale(filtro_tipo_lim_puntuale);

        //Auto
        final MyVehicle opt_my_vehicle = new MyVehicle();
        // A new MyVehicle is installed on the map. The vehicle button and spinner position 3 both
        // pass the map's current vehicle into TransDialogFragment, and the edited one comes back
        // through onDialogPositiveClick(TransDialogFragment).
        map.setOpt_my_vehicle(opt_my_vehicle);
        my_vehicle_button = (ImageButton) findViewById(R.id.btn_my_vehicle);
        my_vehicle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransDialogFragment.TransDialogFragmentConfigurations conf = new TransDialogFragment.TransDialogFragmentConfigurations();
                conf.opt_my_vehicle = map.getOpt_my_vehicle();
                TransDialogFragment dialog = TransDialogFragment.create(conf);
                dialog.show(getSupportFragmentManager(), TRANSDIALOG_DIALOGFRAGMENT_TAG);
            }
        });

        //inizializza limiti puntuali vuoti
        map.setJson_limiti_puntuali(new JSONObject());
        // The map already holds an empty JSONObject, so if the extra is missing, decompression
        // throws IOException or the text is not valid JSON, the error is logged and the map keeps
        // the empty object rather than null.
        byte[] json_limiti_puntuali = intent.getByteArrayExtra("json_limiti_puntuali");
        try {
            if (json_limiti_puntuali != null)
                map.setJson_limiti_puntuali(new JSONObject(TextZipper.decompress(json_limiti_puntuali)));
        } catch (IOException | JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }

        SpinnerAdapter mSpinnerAdapter;
        // API levels above GINGERBREAD_MR1 use the dropdown item layout for the spinner entries,
        // older ones the plain spinner item layout. Entries come from R.array.act_indicatori, and
        // their order must match the switch positions in the navigation listener.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1)
            mSpinnerAdapter = ArrayAdapter.createFromResource(this,R.array.act_indicatori,android.R.layout.simple_spinner_dropdown_item);
        else
            mSpinnerAdapter = ArrayAdapter.createFromResource(this,R.array.act_indicatori,android.R.layout.simple_spinner_item);

        final ActionBar actionBar = getSupportActionBar();
        // List navigation puts a spinner in the action bar; passing 0 for the DISPLAY_SHOW_TITLE
        // mask clears the title so the spinner takes its place.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);

        // Maps spinner position to map indicator: 0→2, 1→1, 2→4, 3→3 (after the first time), 4→5.
        // Each switch empties legendContainer before inflating the new legend, so one legend is
        // shown at a time, then calls updateTiles to redraw. The listener reads options_menu and
        // options_menu_adapter when it runs, and those fields are assigned further down in
        // onCreate.
        ActionBar.OnNavigationListener navigationListener = new ActionBar.OnNavigationListener() {

            public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                LayoutInflater inflater;
                switch (itemPosition) {
                    case 0:
                        map.setIndicatore(2);
                        inflater = getLayoutInflater();
                        legendContainer.removeAllViews();
                        inflater.inflate(R.layout.legend_limiti_portata, legendContainer);
                        map.updateTiles();
                        // Outside position 3 the vehicle button is hidden and the three advanced
                        // limit filter items are shown; position 3 does the reverse, since there
                        // the vehicle defines what is drawn.
                        my_vehicle_button.setVisibility(View.GONE);
                        //abilita filtri avanzati
                        options_menu.findItem("itm_filtro_lim_portata").setVisible(true);
                        options_menu.findItem("itm_filtro_lim_sagoma").setVisible(true);
                        options_menu.findItem("itm_filtro_lim_tipo").setVisible(true);
                        // Makes the options drawer pick up the visibility changes of the three
                        // filter items.
                        options_menu_adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        map.setIndicatore(1);
                        inflater = getLayoutInflater();
                        legendContainer.removeAllViews();
                        inflater.inflate(R.layout.legend_limiti_sagoma, legendContainer);
                        map.updateTiles();
                        my_vehicle_button.setVisibility(View.GONE);
                        //abilita filtri avanzati
                        options_menu.findItem("itm_filtro_lim_portata").setVisible(true);
                        options_menu.findItem("itm_filtro_lim_sagoma").setVisible(true);
                        options_menu.findItem("itm_filtro_lim_tipo").setVisible(true);
                        options_menu_adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        map.setIndicatore(4);
                        inflater = getLayoutInflater();
                        legendContainer.removeAllViews();
                        inflater.inflate(R.layout.legend_limiti_prefabbr, legendContainer);
                        map.updateTiles();
                        my_vehicle_button.setVisibility(View.GONE);
                        //abilita filtri avanzati
                        options_menu.findItem("itm_filtro_lim_portata").setVisible(true);
                        options_menu.findItem("itm_filtro_lim_sagoma").setVisible(true);
                        options_menu.findItem("itm_filtro_lim_tipo").setVisible(true);
                        options_menu_adapter.notifyDataSetChanged();
                        break;
                    // Example: the first selection of position 3 opens the vehicle dialog and
                    // leaves the indicator at its previous value until the dialog's positive click
                    // sets 3. If the dialog is dismissed nothing else changes, and the next
                    // selection of 3 takes the else branch and switches at once.
                    case 3:
                        my_vehicle_button.setVisibility(View.VISIBLE);
                        //disabilita filtri avanzati
                        options_menu.findItem("itm_filtro_lim_portata").setVisible(false);
                        options_menu.findItem("itm_filtro_lim_sagoma").setVisible(false);
                        options_menu.findItem("itm_filtro_lim_tipo").setVisible(false);
                        options_menu_adapter.notifyDataSetChanged();
                        if(first_open_dove_posso_passare){
                            TransDialogFragment.TransDialogFragmentConfigurations conf = new TransDialogFragment.TransDialogFragmentConfigurations();
                            conf.opt_my_vehicle = map.getOpt_my_vehicle();
                            TransDialogFragment dialog = TransDialogFragment.create(conf);
                            dialog.show(getSupportFragmentManager(), TRANSDIALOG_DIALOGFRAGMENT_TAG);
                            first_open_dove_posso_passare = false;
                        }
                        else{
                            map.setIndicatore(3);
                            inflater = getLayoutInflater();
                            legendContainer.removeAllViews();
                            inflater.inflate(R.layout.legend_limiti_trans, legendContainer);
                            map.updateTiles();
                        }
                        break;
                    case 4:
                        map.setIndicatore(5);
                        inflater = getLayoutInflater();
                        legendContainer.removeAllViews();
                        inflater.inflate(R.layout.legend_classi_amministrative, legendContainer);
                        map.updateTiles();
                        my_vehicle_button.setVisibility(View.GONE);
                        //abilita filtri avanzati
                        options_menu.findItem("itm_filtro_lim_portata").setVisible(true);
                        options_menu.findItem("itm_filtro_lim_sagoma").setVisible(true);
                        options_menu.findItem("itm_filtro_lim_tipo").setVisible(true);
                        options_menu_adapter.notifyDataSetChanged();
                        break;
                }
                return true;
            }
        };
        actionBar.setListNavigationCallbacks(mSpinnerAdapter, navigationListener);

        drawerLayout= (DrawerLayout) findViewById(R.id.drawer_layout);

        /**** DRAWER OPTIONS_MENU ******/

        options_menu = MenuFactory.getMenu(this, "map_menu");
        ((SingleMenuItem)options_menu.findItem("itm_legenda")).setChecked(false);
        ((SingleMenuItem)options_menu.findItem("itm_sfondo_gm_strade")).setChecked(true);
        ((SingleMenuItem)options_menu.findItem("itm_layer_limitipuntuali")).setChecked(false);

        // The options menu's initial check marks (legend off, first base map on, point layer off)
        // are set before this adapter is created, so the list shows them from the start.
        drawer_options_menu = (ExpandableListView) findViewById(R.id.right_drawer);
        options_menu_adapter = new MenuExpandableListAdapter(this, options_menu);
        drawer_options_menu.setAdapter(options_menu_adapter);

        //listener su click menu items
        options_menu_adapter.setOnSingleMenuItemClickListener(new MenuExpandableListAdapter.OnSingleMenuItemClickListener() {
            // Dispatches on the clicked item's string id. Filter items open a dialog seeded with
            // the map's current filter and close the drawers; toggle items change map state
            // directly and refresh the adapter. An id that matches no branch is logged and nothing
            // else happens.
            @Override
            public void OnSingleMenuItemClick(SingleMenuItem item, int groupPosition, int childPosition) {
                Log.d(LOG_TAG, "CLICK ON " + item.getTitle());
                if(item.getId().equals("itm_filtro_provincia")){
                    //opens filter dialog
                    MultiChoiceFilterDialogFragment.MultiChoiceFilterDialogFragmentConfigurations conf =
                            new MultiChoiceFilterDialogFragment.MultiChoiceFilterDialogFragmentConfigurations();
                    // The dialog gets the filter the map holds; the map changes only when the
                    // positive click hands a filter back to this activity.
                    conf.filter = map.getFiltro_provincia();
                    MultiChoiceFilterDialogFragment dialog = MultiChoiceFilterDialogFragment.create(conf);
                    dialog.show(getSupportFragmentManager(), FILTRO_PROVINCIA_DIALOGFRAGMENT_TAG);
                    drawerLayout.closeDrawers();
                }
                else if(item.getId().equals("itm_filtro_comune")){
                    //opens filter dialog
                    MultiChoiceFilterDialogFragment.MultiChoiceFilterDialogFragmentConfigurations conf =
                            new MultiChoiceFilterDialogFragment.MultiChoiceFilterDialogFragmentConfigurations();
                    conf.filter = map.getFiltro_comune();
                    MultiChoiceFilterDialogFragment dialog = MultiChoiceFilterDialogFragment.create(conf);
                    dialog.show(getSupportFragmentManager(), FILTRO_COMUNE_DIALOGFRAGMENT_TAG);
                    drawerLayout.closeDrawers();
                }

                else if(item.getId().equals("itm_filtro_class_amm_mista")){
                    //opens filter dialog
                    MultiChoiceFilterDialogFragment.MultiChoiceFilterDialogFragmentConfigurations conf =
                            new MultiChoiceFilterDialogFragment.MultiChoiceFilterDialogFragmentConfigurations();
                    conf.filter = map.getFiltro_class_amm_mista();
                    MultiChoiceFilterDialogFragment dialog = MultiChoiceFilterDialogFragment.create(conf);
                    dialog.show(getSupportFragmentManager(), FILTRO_CLASSAMMMISTA_DIALOGFRAGMENT_TAG);
                    drawerLayout.closeDrawers();
                }
                else if(item.getId().equals("itm_filtro_nome_strada")){
                    //opens filter dialog
                    SimpleAutocompleteTextFilterDialogFragment.SimpleAutocompleteTextFilterDialogFragmentConfigurations conf =
                            new SimpleAutocompleteTextFilterDialogFragment.SimpleAutocompleteTextFilterDialogFragmentConfigurations();
                    conf.filter = map.getFiltro_nome_strada();
                    SimpleAutocompleteTextFilterDialogFragment dialog = SimpleAutocompleteTextFilterDialogFragment.create(conf);
                    dialog.show(getSupportFragmentManager(), FILTRO_NOME_STRADA_DIALOGFRAGMENT_TAG);
                    drawerLayout.closeDrawers();
                }
                else if(item.getId().equals("itm_filtro_num_strada")){
                    //opens filter dialog
                    SimpleAutocompleteTextFilterDialogFragment.SimpleAutocompleteTextFilterDialogFragmentConfigurations conf =
                            new SimpleAutocompleteTextFilterDialogFragment.SimpleAutocompleteTextFilterDialogFragmentConfigurations();
                    conf.filter = map.getFiltro_num_strada();
                    SimpleAutocompleteTextFilterDialogFragment dialog = SimpleAutocompleteTextFilterDialogFragment.create(conf);
                    dialog.show(getSupportFragmentManager(), FILTRO_NUM_STRADA_DIALOGFRAGMENT_TAG);
                    drawerLayout.closeDrawers();
                }
                else if(item.getId().equals("itm_filtro_lim_portata")){
                    //opens filter dialog
                    SingleChoiceFilterDialogFragment.SingleChoiceFilterDialogFragmentConfigurations conf =
                            new SingleChoiceFilterDialogFragment.SingleChoiceFilterDialogFragmentConfigurations();
                    // Load and gauge limits use the single choice dialog, so their results arrive
                    // in the SingleChoiceFilterDialogFragment overload, not the multi choice one.
                    conf.filter = map.getFiltro_lim_portata();
                    SingleChoiceFilterDialogFragment dialog = SingleChoiceFilterDialogFragment.create(conf);
                    dialog.show(getSupportFragmentManager(), FILTRO_LIM_PORTATA_DIALOGFRAGMENT_TAG);
                    drawerLayout.closeDrawers();
                }
                else if(item.getId().equals("itm_filtro_lim_sagoma")){
                    //opens filter dialog
                    SingleChoiceFilterDialogFragment.SingleChoiceFilterDialogFragmentConfigurations conf =
                            new SingleChoiceFilterDialogFragment.SingleChoiceFilterDialogFragmentConfigurations();
                    conf.filter = map.getFiltro_lim_sagoma();
                    SingleChoiceFilterDialogFragment dialog = SingleChoiceFilterDialogFragment.create(conf);
                    dialog.show(getSupportFragmentManager(), FILTRO_LIM_SAGOMA_DIALOGFRAGMENT_TAG);
                    drawerLayout.closeDrawers();
                }
                else if(item.getId().equals("itm_filtro_lim_tipo")){
                    //opens filter dialog
                    MultiChoiceFilterDialogFragment.MultiChoiceFilterDialogFragmentConfigurations conf =
                            new MultiChoiceFilterDialogFragment.MultiChoiceFilterDialogFragmentConfigurations();
                    // Unlike the two filters above, lim_tipo is multi choice, so its result goes
                    // through the multi choice overload under
                    // FILTRO_LIM_TIPOLOGIA_DIALOGFRAGMENT_TAG.
                    conf.filter = map.getFiltro_lim_tipo();
                    MultiChoiceFilterDialogFragment dialog = MultiChoiceFilterDialogFragment.create(conf);
                    dialog.show(getSupportFragmentManager(), FILTRO_LIM_TIPOLOGIA_DIALOGFRAGMENT_TAG);
                    drawerLayout.closeDrawers();
                }
                else if(item.getId().equals("itm_legenda")){
                    // The current visibility decides the direction. When hiding, the container
                    // stays visible while the outgoing animation plays and is made invisible in
                    // onAnimationEnd; when showing, visibility is set first so the incoming
                    // animation is drawn. The check mark changes at once in both cases.
                    if(legendContainer.getVisibility() == View.VISIBLE) {
                        final Animation anim_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anm_out_bottom2up);
                        anim_out.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // INVISIBLE rather than GONE keeps the container's space in the
                                // layout.
                                legendContainer.setVisibility(View.INVISIBLE);
                            }
                        });
                        legendContainer.startAnimation(anim_out);
                        item.setChecked(false);
                        options_menu_adapter.notifyDataSetChanged();
                    }
                    else{
                        Animation anim_in = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anm_in_bottom2up);
                        legendContainer.setVisibility(View.VISIBLE);
                        legendContainer.startAnimation(anim_in);
                        item.setChecked(true);
                        options_menu_adapter.notifyDataSetChanged();
                    }
                }
                else if(item.getId().equals("itm_loc_abitate")){
                    // The item's check mark is both what is shown and the stored state here:
                    // unchecked turns setShowLocAbitate on, checked turns it off, and updateTiles
                    // redraws with the new setting.
                    if(!item.isChecked()){map.setShowLocAbitate(true); item.setChecked(true);}
                    else{map.setShowLocAbitate(false); item.setChecked(false);}
                    options_menu_adapter.notifyDataSetChanged();
                    map.updateTiles();
                }
                else if(item.getId().equals("itm_sfondo_gm_strade")){
                    // The base map items behave as a radio group. Every child of itm_sfondo is
                    // unchecked before the clicked one is checked. These ids mix the itm_ and str_
                    // prefixes and must match the menu definition exactly as written.
                    map.setBaseMapType(MapInterface.BASEMAP_GM_NORMAL);
                    for(SingleMenuItem i : ((SubMenuItem)options_menu.findItem("itm_sfondo")).getChildren()){
                        i.setChecked(false);
                    }
                    item.setChecked(true);
                    options_menu_adapter.notifyDataSetChanged();
                }
                else if(item.getId().equals("str_sfondo_gm_ibrido")){
                    map.setBaseMapType(MapInterface.BASEMAP_GM_HYBRID);
                    for(SingleMenuItem i : ((SubMenuItem)options_menu.findItem("itm_sfondo")).getChildren()){
                        i.setChecked(false);
                    }
                    item.setChecked(true);
                    options_menu_adapter.notifyDataSetChanged();
                }
                else if(item.getId().equals("str_sfondo_gm_satellite")){
                    map.setBaseMapType(MapInterface.BASEMAP_GM_SATELLITE);
                    for(SingleMenuItem i : ((SubMenuItem)options_menu.findItem("itm_sfondo")).getChildren()){
                        i.setChecked(false);
                    }
                    item.setChecked(true);
                    options_menu_adapter.notifyDataSetChanged();
                }
                else if(item.getId().equals("str_sfondo_gm_terreno")){
                    map.setBaseMapType(MapInterface.BASEMAP_GM_TERRAIN);
                    for(SingleMenuItem i : ((SubMenuItem)options_menu.findItem("itm_sfondo")).getChildren()){
                        i.setChecked(false);
                    }
                    item.setChecked(true);
                    options_menu_adapter.notifyDataSetChanged();
                }
                else if(item.getId().equals("itm_sfondo_nessuno")){
                    map.setBaseMapType(MapInterface.BASEMAP_NONE);
                    for(SingleMenuItem i : ((SubMenuItem)options_menu.findItem("itm_sfondo")).getChildren()){
                        i.setChecked(false);
                    }
                    item.setChecked(true);
                    options_menu_adapter.notifyDataSetChanged();
                }
                else if(item.getId().equals("itm_layer_limitipuntuali")){
                    // Opening this dialog does not touch the check mark; the
                    // FILTRO_TIPOLIMPUNTUALE_TAG branch of the multi choice handler sets it,
                    // together with the layer's visibility, from filter.isEnable().
                    MultiChoiceFilterDialogFragment.MultiChoiceFilterDialogFragmentConfigurations conf =
                            new MultiChoiceFilterDialogFragment.MultiChoiceFilterDialogFragmentConfigurations();
                    conf.filter = map.getFiltro_tipo_lim_puntuale();
                    MultiChoiceFilterDialogFragment dialog = MultiChoiceFilterDialogFragment.create(conf);
                    dialog.show(getSupportFragmentManager(), FILTRO_TIPOLIMPUNTUALE_TAG);
                    drawerLayout.closeDrawers();
                }
                else if(item.getId().equals("itm_limitipuntuali_sagoma")){
                    // These three toggles read the current visibility from the map rather than
                    // from the item, then flip both so they stay in step; no updateTiles call is
                    // made for them.
                    if(map.isLayer_limiti_puntuali_sagoma_Visibility()){
                        map.setLayer_limiti_puntuali_sagoma_Visibility(false);
                        item.setChecked(false);
                    }
                    else{
                        map.setLayer_limiti_puntuali_sagoma_Visibility(true);
                        item.setChecked(true);
                    }
                    options_menu_adapter.notifyDataSetChanged();
                }
                else if(item.getId().equals("itm_limitipuntuali_portata")){
                    if(map.isLayer_limiti_puntuali_portata_Visibility()){
                        map.setLayer_limiti_puntuali_portata_Visibility(false);
                        item.setChecked(false);
                    }
                    else{
                        map.setLayer_limiti_puntuali_portata_Visibility(true);
                        item.setChecked(true);
                    }
                    options_menu_adapter.notifyDataSetChanged();
                }
                else if(item.getId().equals("itm_limitipuntuali_altezza")){
                    if(map.isLayer_limiti_puntuali_altezza_Visibility()){
                        map.setLayer_limiti_puntuali_altezza_Visibility(false);
                        item.setChecked(false);
                    }
                    else{
                        map.setLayer_limiti_puntuali_altezza_Visibility(true);
                        item.setChecked(true);
                    }
                    options_menu_adapter.notifyDataSetChanged();
                }
            }
        });

        /**** DRAWER NAV_MENU ******/

        nav_menu = MenuFactory.getMenu(this, "nav_menu");
        drawer_nav_menu = (ExpandableListView) findViewById(R.id.left_drawer);
        nav_menu_adapter = new MenuExpandableListAdapter(this, nav_menu);
        drawer_nav_menu.setAdapter(nav_menu_adapter);

        //listener su click menu items
        nav_menu_adapter.setOnSingleMenuItemClickListener(new MenuExpandableListAdapter.OnSingleMenuItemClickListener() {
            // Navigation items reset the map, open a bundled PDF or open the portal link; other
            // ids are logged with no further effect.
            @Override
            public void OnSingleMenuItemClick(SingleMenuItem item, int groupPosition, int childPosition) {
                Log.d(LOG_TAG, "CLICK ON " + item.getTitle());
                if(item.getId().equals("itm_home")){
                    //RESET ALL
                    getSupportActionBar().setSelectedNavigationItem(0);
                    // Each filter object held by the map is disabled in place and its check mark
                    // cleared, so menu and filters agree. The spinner goes back to its first
                    // entry; base map, legend, the itm_loc_abitate layer, the vehicle and the
                    // three per-type point layers are left unchanged.
                    map.getFiltro_provincia().setEnable(false);
                    ((SingleMenuItem)options_menu.findItem("itm_filtro_provincia")).setChecked(false);
                    map.getFiltro_comune().setEnable(false);
                    ((SingleMenuItem)options_menu.findItem("itm_filtro_comune")).setChecked(false);
                    map.getFiltro_class_amm_mista().setEnable(false);
                    ((SingleMenuItem)options_menu.findItem("itm_filtro_class_amm_mista")).setChecked(false);
                    map.getFiltro_nome_strada().setEnable(false);
                    ((SingleMenuItem)options_menu.findItem("itm_filtro_nome_strada")).setChecked(false);
                    map.getFiltro_num_strada().setEnable(false);
                    ((SingleMenuItem)options_menu.findItem("itm_filtro_num_strada")).setChecked(false);
                    map.getFiltro_lim_portata().setEnable(false);
                    ((SingleMenuItem)options_menu.findItem("itm_filtro_lim_portata")).setChecked(false);
                    map.getFiltro_lim_sagoma().setEnable(false);
                    ((SingleMenuItem)options_menu.findItem("itm_filtro_lim_sagoma")).setChecked(false);
                    map.getFiltro_lim_tipo().setEnable(false);
                    ((SingleMenuItem)options_menu.findItem("itm_filtro_lim_tipo")).setChecked(false);
                    ((SingleMenuItem)options_menu.findItem("itm_layer_limitipuntuali")).setChecked(false);
                    // The point layer is hidden along with its filter, matching the multi choice
                    // handler, where this visibility follows isEnable().
                    map.setLimitiPuntualiVisibility(false);
                    map.getFiltro_tipo_lim_puntuale().setEnable(false);
                    options_menu_adapter.notifyDataSetChanged();
                    // One redraw and one zoom after all filters are off, rather than one per
                    // filter as in the dialog handlers.
                    map.updateTiles();
                    map.zoomOnActiveLayersBounds();
                    drawerLayout.closeDrawers();
                }
                else if(item.getId().equals("itm_info")){
                    // The PDF is taken from the app assets by file name, with the cache directory
                    // from PathsUtil; the + "" concatenation turns that value into a String.
                    PDFTools.showPDFfromAssets(MainMapActivity.this, "LIMITI_INFO.pdf", PathsUtil.getPDFCacheDir(MainMapActivity.this) + "");
                    drawerLayout.closeDrawers();
                }
                else if(item.getId().equals("itm_note")){
                    PDFTools.showPDFfromAssets(MainMapActivity.this, "LIMITI_NOTA.pdf", PathsUtil.getPDFCacheDir(MainMapActivity.this) + "");
                    drawerLayout.closeDrawers();
                }
                else if(item.getId().equals("itm_help_1")){
                    PDFTools.showPDFfromAssets(MainMapActivity.this, "LIMITI_LEGENDA_01.pdf", PathsUtil.getPDFCacheDir(MainMapActivity.this) + "");
                    drawerLayout.closeDrawers();
                }
                else if(item.getId().equals("itm_help_2")){
                    PDFTools.showPDFfromAssets(MainMapActivity.this, "LIMITI_LEGENDA_02.pdf", PathsUtil.getPDFCacheDir(MainMapActivity.this) + "");
                    drawerLayout.closeDrawers();
                }
                else if(item.getId().equals("itm_link_portale")){
                    // Opens the URL in R.string.url_portale with whatever app handles ACTION_VIEW;
                    // unlike the other items this one leaves the drawer open.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.url_portale)));
                    startActivity(browserIntent);
                }
            }
        });

        // The open and close callbacks call super first, keeping the toggle's own drawer handling,
        // and then only log.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.str_drawer_open,
                R.string.str_drawer_close)
        {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

                Log.d(LOG_TAG, "ActionBarDrawerToggle onDrawerClosed");
            }
            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                Log.d(LOG_TAG, "ActionBarDrawerToggle onDrawerOpened");
            }
        };
        //set the ActionBarToggle to drawer layout
        drawerLayout.setDrawerListener(mDrawerToggle);

        // Home-as-up makes the home button clickable; its clicks arrive as android.R.id.home in
        // onOptionsItemSelected, which opens or closes the left drawer.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        location_button = (ImageButton) findViewById(R.id.btn_location);
        location_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // location_enabled picks the action. When off, the permission check runs and may
                // enable location at once or later from the permission callback; when on, location
                // is disabled.
                if(location_enabled)
                    disableLocation();
                else
                    checkPermAndEnableLocation();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_menu, menu);
        return true;
    }

    /**
     * Looks the fragment up by R.id.map on each call, so handlers work on the instance currently
     * attached from the layout; the cast fails if that id holds another fragment type.
     */
    private GMapFragment getGMapFragment(){
        return (GMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The action bar item toggles the right (options) drawer and the home button the left
            // (navigation) drawer; any other item goes to the superclass, whose result is
            // returned.
            case R.id.itm_drawer_menu:
                if(drawerLayout.isDrawerOpen(drawer_options_menu)) drawerLayout.closeDrawer(drawer_options_menu);
                else drawerLayout.openDrawer(drawer_options_menu);
                result = true;
                break;
            case android.R.id.home:
                if(drawerLayout.isDrawerOpen(drawer_nav_menu)) drawerLayout.closeDrawer(drawer_nav_menu);
                else drawerLayout.openDrawer(drawer_nav_menu);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Applies a multi choice result by tag. Each branch stores the returned filter in the map,
     * sets the item's check mark from filter.isEnable(), refreshes the list, redraws the tiles and
     * zooms to the active layers. A tag matching no branch changes nothing.
     */
    @Override
    public void onDialogPositiveClick(MultiChoiceFilterDialogFragment dialog) {
        Log.d(LOG_TAG, "dialog.getTag() = " + dialog.getTag());

        GMapFragment map = getGMapFragment();
        if (dialog.getTag().equals(FILTRO_PROVINCIA_DIALOGFRAGMENT_TAG)) {
            MultiChoiceFilter filter = dialog.getFilter();
            map.setFiltro_provincia(filter);
            SingleMenuItem d_item = (SingleMenuItem) options_menu.findItem("itm_filtro_provincia");
            d_item.setChecked(filter.isEnable());
            options_menu_adapter.notifyDataSetChanged();
            map.updateTiles();
            map.zoomOnActiveLayersBounds();
        }
        else if (dialog.getTag().equals(FILTRO_COMUNE_DIALOGFRAGMENT_TAG)) {
            MultiChoiceFilter filter = dialog.getFilter();
            map.setFiltro_comune(filter);
            SingleMenuItem d_item = (SingleMenuItem) options_menu.findItem("itm_filtro_comune");
            d_item.setChecked(filter.isEnable());
            options_menu_adapter.notifyDataSetChanged();
            map.updateTiles();
            map.zoomOnActiveLayersBounds();
        }
        else if (dialog.getTag().equals(FILTRO_CLASSAMMMISTA_DIALOGFRAGMENT_TAG)) {
            MultiChoiceFilter filter = dialog.getFilter();
            map.setFiltro_class_amm_mista(filter);
            SingleMenuItem d_item = (SingleMenuItem) options_menu.findItem("itm_filtro_class_amm_mista");
            d_item.setChecked(filter.isEnable());
            options_menu_adapter.notifyDataSetChanged();
            map.updateTiles();
            map.zoomOnActiveLayersBounds();
        }
        else if (dialog.getTag().equals(FILTRO_LIM_TIPOLOGIA_DIALOGFRAGMENT_TAG)) {
            MultiChoiceFilter filter = dialog.getFilter();
            map.setFiltro_lim_tipo(filter);
            SingleMenuItem d_item = (SingleMenuItem) options_menu.findItem("itm_filtro_lim_tipo");
            d_item.setChecked(filter.isEnable());
            options_menu_adapter.notifyDataSetChanged();
            map.updateTiles();
            map.zoomOnActiveLayersBounds();
        }
        else if (dialog.getTag().equals(FILTRO_TIPOLIMPUNTUALE_TAG)) {
            MultiChoiceFilter filter = dialog.getFilter();
            map.setFiltro_tipo_lim_puntuale(filter);
            SingleMenuItem d_item = (SingleMenuItem) options_menu.findItem("itm_layer_limitipuntuali");
            d_item.setChecked(filter.isEnable());
            options_menu_adapter.notifyDataSetChanged();
            map.setLimitiPuntualiVisibility(filter.isEnable());
            map.updateTiles();
        }
    }



    /**
     * Same steps as the multi choice handler, for the two single choice limit filters; other tags
     * are ignored.
     */
    @Override
    public void onDialogPositiveClick(SingleChoiceFilterDialogFragment dialog) {
        Log.d(LOG_TAG, "dialog.getTag() = " + dialog.getTag());

        GMapFragment map = getGMapFragment();
        if (dialog.getTag().equals(FILTRO_LIM_PORTATA_DIALOGFRAGMENT_TAG)) {
            SingleChoiceFilter filter = dialog.getFilter();
            map.setFiltro_lim_portata(filter);
            SingleMenuItem d_item = (SingleMenuItem) options_menu.findItem("itm_filtro_lim_portata");
            d_item.setChecked(filter.isEnable());
            options_menu_adapter.notifyDataSetChanged();
            map.updateTiles();
            map.zoomOnActiveLayersBounds();
        }
        else if (dialog.getTag().equals(FILTRO_LIM_SAGOMA_DIALOGFRAGMENT_TAG)) {
            SingleChoiceFilter filter = dialog.getFilter();
            map.setFiltro_lim_sagoma(filter);
            SingleMenuItem d_item = (SingleMenuItem) options_menu.findItem("itm_filtro_lim_sagoma");
            d_item.setChecked(filter.isEnable());
            options_menu_adapter.notifyDataSetChanged();
            map.updateTiles();
            map.zoomOnActiveLayersBounds();
        }

    }

    /**
     * Same steps for the street name and street number filters; unlike the other filter overloads
     * this one does not log the tag.
     */
    @Override
    public void onDialogPositiveClick(SimpleAutocompleteTextFilterDialogFragment dialog) {
        GMapFragment map = getGMapFragment();
        if (dialog.getTag().equals(FILTRO_NOME_STRADA_DIALOGFRAGMENT_TAG)) {
            SimpleAutocompleteTextFilter filter = dialog.getFilter();
            map.setFiltro_nome_strada(filter);
            SingleMenuItem d_item = (SingleMenuItem) options_menu.findItem("itm_filtro_nome_strada");
            d_item.setChecked(filter.isEnable());
            options_menu_adapter.notifyDataSetChanged();
            map.updateTiles();
            map.zoomOnActiveLayersBounds();
        }
        else if (dialog.getTag().equals(FILTRO_NUM_STRADA_DIALOGFRAGMENT_TAG)) {
            SimpleAutocompleteTextFilter filter = dialog.getFilter();
            map.setFiltro_num_strada(filter);
            SingleMenuItem d_item = (SingleMenuItem) options_menu.findItem("itm_filtro_num_strada");
            d_item.setChecked(filter.isEnable());
            options_menu_adapter.notifyDataSetChanged();
            map.updateTiles();
            map.zoomOnActiveLayersBounds();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Stores the edited vehicle. Example: from indicator 2, a positive click sets 3 and inflates
     * the trans legend; if 3 is already active, only the vehicle changes and the legend stays.
     * updateTiles runs in both cases so the tiles reflect the new vehicle.
     */
    @Override
    public void onDialogPositiveClick(TransDialogFragment dialog) {
        GMapFragment map = getGMapFragment();
        if (dialog.getTag().equals(TRANSDIALOG_DIALOGFRAGMENT_TAG)) {
            MyVehicle opt_my_vehicle = dialog.getOpt_my_vehicle();
            map.setOpt_my_vehicle(opt_my_vehicle);

            // cambia indicatore e legenda solo se non è già attivo "dove posso passare"
            if(map.getIndicatore() != 3) {
                map.setIndicatore(3);
                LayoutInflater inflater = getLayoutInflater();
                legendContainer.removeAllViews();
                inflater.inflate(R.layout.legend_limiti_trans, legendContainer);
            }

            map.updateTiles();
        }
    }

    /**
     * Location is turned off whenever the activity pauses: the service is stopped, the receiver
     * unregistered and the button reset. Nothing in this class turns it back on when the activity
     * returns, so the user taps the button again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        disableLocation();
    }

    /**
     * The list is rebuilt on each call and both location permissions are requested together. A
     * non-zero code is kept in permRequestCode so onRequestPermissionsResult can recognise the
     * answer, and enabling then happens there.
     */
    private void checkPermAndEnableLocation() {
        requestPermissions = new ArrayList<>();
        requestPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        requestPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        permRequestCode = PermissionUtils.requestPermissions(MainMapActivity.this, requestPermissions, null);

        // 0: permessi già concessi
        if(permRequestCode == 0)
            enableLocation();
    }

    /**
     * Map flag, button icon and state are set first, then the service is started and the receiver
     * registered for LOCATION_UPDATE_INTENT_ACTION_NAME broadcasts. The receiver is built only
     * when the field is null, and since disableLocation clears it, each enable after a disable
     * builds a new one.
     */
    private void enableLocation() {
        final GMapFragment map = getGMapFragment();
        map.setMyLocationEnabled(true);
        location_button.setImageResource(R.drawable.ic_location_on);
        location_enabled = true;

        MainMapActivity.this.startService(new Intent(MainMapActivity.this, LimitiLocationService.class));
        if(messageReceiver == null)
            messageReceiver = new LocationService.LocationMessageReceiver(new LocationService.LocationChangedListener() {
                // Per receiver instance, the first fix also sets zoom 16.0 after centring the
                // camera and later fixes only move it. Because a new receiver is built after each
                // disable, the zoom is applied again on the first fix after each re-enable.
                private boolean first = true;

                @Override
                public void onLocationChanged(Location location) {
                    MapLocation mapLocation = new MapLocation(location.getLatitude(), location.getLongitude());
                    Log.d(LOG_TAG, "New location: " + mapLocation);
                    map.setCameraPosition(mapLocation, true);
                    if(first){
                        first = false;
                        //imposta zoom di default
                        map.setZoomLevel(16.0F);
                    }
                }
            });
        MainMapActivity.this.registerReceiver(messageReceiver,
                new IntentFilter(LimitiLocationService.LOCATION_UPDATE_INTENT_ACTION_NAME));
    }

    /**
     * Called from the location button and from onPause. With no receiver registered it still stops
     * the service and resets the map flag, icon and state; the null check avoids unregistering
     * twice, which makes unregisterReceiver throw IllegalArgumentException.
     */
    private void disableLocation() {
        final GMapFragment map = getGMapFragment();
        map.setMyLocationEnabled(false);
        location_button.setImageResource(R.drawable.ic_location_off);
        location_enabled = false;

        MainMapActivity.this.stopService(new Intent(MainMapActivity.this, LimitiLocationService.class));
        if(messageReceiver != null){
            MainMapActivity.this.unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // permRequestCode starts at -1 and is overwritten on every request, so only the answer to
        // the latest request is handled here. Any other code goes to the superclass. An
        // interrupted request returns no results and counts as not granted.
        if(requestCode == permRequestCode){
            // Starts true when there is at least one result, and once false it stays false.
            // Example: [GRANTED, DENIED] gives true after index 0 and false after index 1, so the
            // toast is shown.
            boolean allPermissionsGranted = grantResults.length > 0;
            for(int i = 0; i < grantResults.length; i++){
                if(allPermissionsGranted && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    allPermissionsGranted = true;
                else
                    allPermissionsGranted = false;
            }
            // Location is enabled when every entry was granted; otherwise a short toast with
            // str_perm_denied appears and location stays off.
            if(allPermissionsGranted) enableLocation();
            else Toast.makeText(this, R.string.str_perm_denied, Toast.LENGTH_SHORT).show();
        }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
