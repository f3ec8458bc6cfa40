/*
 * Holds one road segment record: a numeric id, road identifiers, and per-category flag strings
 * that the summary methods turn into readable text. The flags form three groups: load classes from
 * 33 to 100 t, width classes of 6 and 7 m, and eight special vehicle types. Within a group, the
 * string "IT" marks a category as set. If no flag in the group is "IT", a backslash in any flag of
 * that group changes the empty result from its default to "Non specificato". The constructor sets
 * every field once, and nothing changes them afterwards.
 */
package com.welnerix.rer.limiti.util;

import com.welnerix.icoandroidlib.maps.MapLocation;

import java.util.ArrayList;

public class RoadInfo {
	
	private int lim_lin_ids = -1;
	private String id_ARS = "";
	private String nome = "";
	private String numero = "";
	private String cls_amm = "";
	private String tPerc_33t = "";
	private String tPerc_40t = "";
	private String tPerc_56t = "";
	private String tPerc_75t = "";
	private String tPerc_100t = "";
	private String tPerc_6m = "";
	private String tPerc_7m = "";
	private String tPerc_pali = "";
	private String tPerc_carri_ferr = "";
	private String tPerc_macchine_a = "";
	private String tPerc_coils_lami = "";
	private String tPerc_macchine_op = "";
	private String tPerc_prefabbr_25108 = "";
	private String tPerc_prefabbr_2575 = "";
	private String tPerc_prefabbr_35108 = "";
	
	private MapLocation popup_location = null;
	
	/**
	 * All arguments are stored as given. The summary methods call equals on the flag fields, so
	 * every flag argument must be non-null or those methods throw NullPointerException.
	 */
	public RoadInfo(int lim_lin_ids, String id_ARS, String nome, String numero, String cls_amm, String tPerc_33t, String tPerc_40t, String tPerc_56t, String tPerc_75t, String tPerc_100t, String tPerc_6m, String tPerc_7m, String tPerc_pali, String tPerc_carri_ferr, String tPerc_macchine_a, String tPerc_coils_lami, String tPerc_macchine_op, String tPerc_prefabbr_25108, String tPerc_prefabbr_2575, String tPerc_prefabbr_35108, MapLocation popup_location) {
		
		this.lim_lin_ids = lim_lin_ids;
		this.id_ARS = id_ARS;
		this.nome = nome;
		this.numero = numero;
		this.cls_amm = cls_amm;
		this.tPerc_33t = tPerc_33t;
		this.tPerc_40t = tPerc_40t;
		this.tPerc_56t = tPerc_56t;
		this.tPerc_75t = tPerc_75t;
		this.tPerc_100t = tPerc_100t;
		this.tPerc_6m = tPerc_6m;
		this.tPerc_7m = tPerc_7m;
		this.tPerc_pali = tPerc_pali;
		this.tPerc_carri_ferr = tPerc_carri_ferr;
		this.tPerc_macchine_a = tPerc_macchine_a;
		this.tPerc_coils_lami = tPerc_coils_lami;
		this.tPerc_macchine_op = tPerc_macchine_op;
		this.tPerc_prefabbr_25108 = tPerc_prefabbr_25108;
		this.tPerc_prefabbr_2575 = tPerc_prefabbr_2575;
		this.tPerc_prefabbr_35108 = tPerc_prefabbr_35108;
		
		this.popup_location = popup_location;
	}
	
	/**
	 * Works like the point limit label: number "SS9" and name "Via Emilia" give "[SS9] Via
	 * Emilia", and a part equal to "ND" or null is left out.
	 */
	public String getNomeENumero() {
		String txt = "";
		
		if(numero != null && !numero.equals("ND")) {
			txt += "["+numero+"] ";
		}
		if(nome != null && !nome.equals("ND")) {
			txt += nome;
		}
		
		return txt;
	}
	
	/**
	 * Checks the load flags from heaviest to lightest and returns the first one equal to "IT". For
	 * example, with 40t and 75t both "IT" the result is "75 t". The fallback branch always assigns
	 * a value, so the result is never null.
	 */
	public String getPortataMax() {
		String pm = null;
		
		if(tPerc_100t.equals("IT")) {
			pm = "100 t";
		} else if(tPerc_75t.equals("IT")) {
			pm = "75 t";
		} else if(tPerc_56t.equals("IT")) {
			pm = "56 t";
		} else if(tPerc_40t.equals("IT")) {
			pm = "40 t";
		} else if(tPerc_33t.equals("IT")) {
			pm = "33 t";
		} else {
			// Runs only when no load class is "IT". The Java literal "\\" is a single backslash
			// character. If any flag is a backslash the result is "Non specificato", otherwise it
			// is "0".
			if(tPerc_33t.equals("\\") || tPerc_40t.equals("\\") || tPerc_56t.equals("\\") || tPerc_75t.equals("\\") || tPerc_100t.equals("\\")) {
				pm = "Non specificato";
			} else {
				pm = "0";
			}
		}
		
		return pm;
	}
	
	/**
	 * Applies the same scheme to the two width flags, widest first, so a 7 m "IT" wins over a 6 m
	 * "IT". With neither set to "IT", a backslash in either flag gives "Non specificato" and
	 * anything else gives "0".
	 */
	public String getLunghezzaMax() {
		String lm = null;
		
		if(tPerc_7m.equals("IT")) {
			lm = "7 m";
		} else if(tPerc_6m.equals("IT")) {
			lm = "6 m";
		} else {
			if(tPerc_6m.equals("\\") || tPerc_7m.equals("\\")) {
				lm = "Non specificato";				
			} else {
				lm = "0";
			}
		}
		
		return lm;
	}
	
	/**
	 * Collects a label for each special type flagged "IT". The labels match the names in
	 * MyVehicle's type list. The fixed order puts 25 m x 75 t before 25 m x 108 t, which differs
	 * from the field order.
	 */
	public String getVeicoliSpecialiAmmessi() {
		ArrayList<String> veic_speciali = new ArrayList<String>();
		if(tPerc_pali.equals("IT")) {
			veic_speciali.add("Pali");
		}
		if(tPerc_carri_ferr.equals("IT")) {
			veic_speciali.add("Carri ferroviari");
		}
		if(tPerc_macchine_a.equals("IT")) {
			veic_speciali.add("Macchine agricole");
		}
		if(tPerc_coils_lami.equals("IT")) {
			veic_speciali.add("Coils");
		}
		if(tPerc_macchine_op.equals("IT")) {
			veic_speciali.add("Macchine operatrici 72 t");
		}
		if(tPerc_prefabbr_2575.equals("IT")) {
			veic_speciali.add("Prefabbricati 25 m x 75 t");
		}
		if(tPerc_prefabbr_25108.equals("IT")) {
			veic_speciali.add("Prefabbricati 25 m x 108 t");
		}
		if(tPerc_prefabbr_35108.equals("IT")) {
			veic_speciali.add("Prefabbricati 35 m x 108 t");
		}
		
		// With no labels, a backslash in any of the eight flags gives "Non specificato", otherwise
		// "Nessuno". With labels, they are joined with ", ", so pali and coils flagged give "Pali,
		// Coils".
		String v = "";
		if(veic_speciali.size() == 0) {
			if(tPerc_prefabbr_35108.equals("\\") || tPerc_pali.equals("\\") || tPerc_carri_ferr.equals("\\") || tPerc_macchine_a.equals("\\") || tPerc_coils_lami.equals("\\") || tPerc_macchine_op.equals("\\") || tPerc_prefabbr_25108.equals("\\") || tPerc_prefabbr_2575.equals("\\")) {
				v = "Non specificato";				
			} else {
				v = "Nessuno";
			}
		} else {
			// Appends the first label with no separator, and the loop then starts at index 1 and
			// puts ", " before each later label, so no trailing comma appears.
			v += veic_speciali.get(0);
			for(int i=1; i<veic_speciali.size(); i++) {
				v += ", "+veic_speciali.get(i);
			}
		}		
		
		return v;
	}
	
	public int getLim_lin_ids() {
		return lim_lin_ids;
	}

	public String getId_ARS() {
		return id_ARS;
	}

	public String getNome() {
		return nome;
	}

	public String getNumero() {
		return numero;
	}

	public String getCls_amm() {
		return cls_amm;
	}

	public String gettPerc_33t() {
		return tPerc_33t;
	}

	public String gettPerc_40t() {
		return tPerc_40t;
	}

	public String gettPerc_56t() {
		return tPerc_56t;
	}

	public String gettPerc_75t() {
		return tPerc_75t;
	}

	public String gettPerc_100t() {
		return tPerc_100t;
	}

	public String gettPerc_6m() {
		return tPerc_6m;
	}

	public String gettPerc_7m() {
		return tPerc_7m;
	}

	public String gettPerc_pali() {
		return tPerc_pali;
	}

	public String gettPerc_carri_ferr() {
		return tPerc_carri_ferr;
	}

	public String gettPerc_macchine_a() {
		return tPerc_macchine_a;
	}

	public String gettPerc_coils_lami() {
		return tPerc_coils_lami;
	}

	public String gettPerc_macchine_op() {
		return tPerc_macchine_op;
	}

	public String gettPerc_prefabbr_25108() {
		return tPerc_prefabbr_25108;
	}

	public String gettPerc_prefabbr_2575() {
		return tPerc_prefabbr_2575;
	}

	public String gettPerc_prefabbr_35108() {
		return tPerc_prefabbr_35108;
	}

	public MapLocation getPopup_location() {
		return popup_location;
	}

	/**
	 * Renders only the numeric id. The constructor always replaces the -1 default, so the output
	 * is the value that was passed in, for example "42".
	 */
	@Override
	public String toString() {
		return "" + lim_lin_ids; 
	}

}
