/*
 * Builds one of two menu trees, chosen by a string id. "map_menu" groups filter items, a layer
 * toggle, point limit categories, legend, built-up areas and background choices. "nav_menu" is a
 * flat list of six navigation entries. Each item pairs a fixed string id with a label read from
 * Android string resources through the given Context, so labels change with the locale while ids
 * stay the same. Any other id returns null, and a null menuID throws NullPointerException at the
 * first equals call.
 */
package com.welnerix.rer.limiti.util;

import android.content.Context;

import com.welnerix.icoandroidlib.menu.CustomMenu;
import com.welnerix.icoandroidlib.menu.SingleMenuItem;
import com.welnerix.icoandroidlib.menu.SubMenuItem;
import com.welnerix.rer.limiti.R;

import java.util.ArrayList;

public class MenuFactory {
	
	/**
	 * Builds a new tree with new item objects on every call, so changing one returned menu never
	 * affects a menu returned by another call.
	 */
	public static CustomMenu getMenu(Context ctx, String menuID) {
		CustomMenu menu;
		
		if(menuID.equals("map_menu")) {
			
			// The submenu starts with an empty list, and children are appended through
			// getChildren(). The order of the add calls below is the order of the eight filters in
			// the list.
			SubMenuItem itm_filtri = new SubMenuItem("itm_filtri", ctx.getResources().getString(R.string.str_filtri), new ArrayList<>());
			itm_filtri.getChildren().add(new SingleMenuItem("itm_filtro_provincia", ctx.getResources().getString(R.string.str_filtro_provincia)));
			itm_filtri.getChildren().add(new SingleMenuItem("itm_filtro_comune", ctx.getResources().getString(R.string.str_filtro_comune)));
			itm_filtri.getChildren().add(new SingleMenuItem("itm_filtro_class_amm_mista", ctx.getResources().getString(R.string.str_filtro_class_amm_mista)));
			itm_filtri.getChildren().add(new SingleMenuItem("itm_filtro_nome_strada", ctx.getResources().getString(R.string.str_filtro_nome_strada)));
			itm_filtri.getChildren().add(new SingleMenuItem("itm_filtro_num_strada", ctx.getResources().getString(R.string.str_filtro_num_strada)));
			itm_filtri.getChildren().add(new SingleMenuItem("itm_filtro_lim_portata", ctx.getResources().getString(R.string.str_filtro_lim_portata)));
			itm_filtri.getChildren().add(new SingleMenuItem("itm_filtro_lim_sagoma", ctx.getResources().getString(R.string.str_filtro_lim_sagoma)));
			itm_filtri.getChildren().add(new SingleMenuItem("itm_filtro_lim_tipo", ctx.getResources().getString(R.string.str_filtro_lim_tipo)));
			// Filters, the layer item, the limit items, legend and built-up areas are all multi
			// choice. The background entries below are single choice.
			for(SingleMenuItem item : itm_filtri.getChildren()) {
				// This loop runs after all eight adds, so it reaches every filter child. A child
				// added after the loop would not get its behavior set here.
				item.setCheckableBehavior(SingleMenuItem.CHECKABLE_BEHAVIOR_MULTI);
			}
			
			SingleMenuItem itm_layer_limitipuntuali = new SingleMenuItem("itm_layer_limitipuntuali", ctx.getResources().getString(R.string.str_limitipuntuali));
			// Uses the same label resource as the point limit submenu below, so the two entries
			// can be told apart only by their ids.
			itm_layer_limitipuntuali.setCheckableBehavior(SingleMenuItem.CHECKABLE_BEHAVIOR_MULTI);
			
			SubMenuItem itm_limitipuntuali = new SubMenuItem("itm_limitipuntuali", ctx.getResources().getString(R.string.str_limitipuntuali), new ArrayList<>());
			itm_limitipuntuali.getChildren().add(new SingleMenuItem("itm_limitipuntuali_sagoma", ctx.getResources().getString(R.string.str_limitipuntuali_sagoma)));
			itm_limitipuntuali.getChildren().add(new SingleMenuItem("itm_limitipuntuali_portata", ctx.getResources().getString(R.string.str_limitipuntuali_portata)));
			itm_limitipuntuali.getChildren().add(new SingleMenuItem("itm_limitipuntuali_altezza", ctx.getResources().getString(R.string.str_limitipuntuali_altezza)));
			for(SingleMenuItem item : itm_limitipuntuali.getChildren()) {
				item.setCheckableBehavior(SingleMenuItem.CHECKABLE_BEHAVIOR_MULTI);
			}
			
			SingleMenuItem itm_legenda = new SingleMenuItem("itm_legenda", ctx.getResources().getString(R.string.str_legenda));
			itm_legenda.setCheckableBehavior(SingleMenuItem.CHECKABLE_BEHAVIOR_MULTI);
			
			SingleMenuItem itm_loc_abitate = new SingleMenuItem("itm_loc_abitate", ctx.getResources().getString(R.string.str_loc_abitate));
			itm_loc_abitate.setCheckableBehavior(SingleMenuItem.CHECKABLE_BEHAVIOR_MULTI);
			
			// Holds five background choices, ending with the "nessuno" entry. Their ids do not all
			// share the same prefix, so any lookup must use them exactly as written.
			SubMenuItem itm_sfondo = new SubMenuItem("itm_sfondo", ctx.getResources().getString(R.string.str_sfondo), new ArrayList<>());
			itm_sfondo.getChildren().add(new SingleMenuItem("itm_sfondo_gm_strade", ctx.getResources().getString(R.string.str_sfondo_gm_strade)));
			itm_sfondo.getChildren().add(new SingleMenuItem("str_sfondo_gm_ibrido", ctx.getResources().getString(R.string.str_sfondo_gm_ibrido)));
			itm_sfondo.getChildren().add(new SingleMenuItem("str_sfondo_gm_satellite", ctx.getResources().getString(R.string.str_sfondo_gm_satellite)));
			itm_sfondo.getChildren().add(new SingleMenuItem("str_sfondo_gm_terreno", ctx.getResources().getString(R.string.str_sfondo_gm_terreno)));
			itm_sfondo.getChildren().add(new SingleMenuItem("itm_sfondo_nessuno", ctx.getResources().getString(R.string.str_sfondo_nessuno)));
			for(SingleMenuItem item : itm_sfondo.getChildren()) {
				// This loop runs after all five adds, so every background child, "nessuno"
				// included, gets single-choice behavior.
				item.setCheckableBehavior(SingleMenuItem.CHECKABLE_BEHAVIOR_SINGLE);
			}
			
			// Children are appended in this order, so the list order is filtri, layer, limitipuntuali,
			// legenda, loc_abitate, sfondo.
			menu = new CustomMenu("map_menu", "Opzioni", new ArrayList<>());
			menu.getChildren().add(itm_filtri);
			menu.getChildren().add(itm_layer_limitipuntuali);
			menu.getChildren().add(itm_limitipuntuali);
			menu.getChildren().add(itm_legenda);
			menu.getChildren().add(itm_loc_abitate);
			menu.getChildren().add(itm_sfondo);
		} else if(menuID.equals("nav_menu")){
			
			// MENU DI NAVIGAZIONE			
			SingleMenuItem itm_home = new SingleMenuItem("itm_home", ctx.getResources().getString(R.string.str_home));
			SingleMenuItem itm_info = new SingleMenuItem("itm_info", ctx.getResources().getString(R.string.str_info));
			SingleMenuItem itm_note = new SingleMenuItem("itm_note", ctx.getResources().getString(R.string.str_note));
			SingleMenuItem itm_help_1 = new SingleMenuItem("itm_help_1", ctx.getResources().getString(R.string.str_help_1));
			SingleMenuItem itm_help_2 = new SingleMenuItem("itm_help_2", ctx.getResources().getString(R.string.str_help_2));
			SingleMenuItem itm_link_portale = new SingleMenuItem("itm_link_portale", ctx.getResources().getString(R.string.str_link_portale));
			
			// None of these six items gets a checkable behavior set, unlike every map_menu entry.
			// The title "Vai a" is also a hard-coded literal, and the list order is home, info,
			// note, help 1, help 2, portal link.
			menu = new CustomMenu("nav_menu", "Vai a", new ArrayList<>());
			menu.getChildren().add(itm_home);
			menu.getChildren().add(itm_info);
			menu.getChildren().add(itm_note);
			menu.getChildren().add(itm_help_1);
			menu.getChildren().add(itm_help_2);
			menu.getChildren().add(itm_link_portale);
		} else {
			// An unknown id falls through to null instead of raising an exception, so callers must
			// check the result.
			menu = null;
		}
		
		return menu;
	}

}
