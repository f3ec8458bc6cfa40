/*
 * Holds one point limit record. The constructor sets every field once, the getters return the
 * fields unchanged, and getStradaNomeENumero builds a display label from the road number and name.
 */
package com.welnerix.rer.limiti.util;

import com.welnerix.icoandroidlib.maps.MapLocation;

public class LimPuntualeInfo {
	
	/**
	 * These defaults last only until the constructor, which assigns every field, so a null
	 * argument stays null in the field.
	 */
	private String limpunt_id = "ND";
	private String descrizione = "";
	private String strada_nome = "";
	private String strada_numero = "";
	private String strada_cls_amm = "";
	private String lim_carico = "";
	private String lim_altezza = "";
	private String lim_larghezza = "";
	private String tipo = "";
	private int tipo_id = -1;
	private String foto_1 = "";
	private String foto_2 = "";
	
	private MapLocation popup_location = null;
	
	public LimPuntualeInfo(String limpunt_id, String descrizione, int tipo_id, String tipo, String strada_nome, String strada_numero, String strada_cls_amm, String lim_carico, String lim_altezza, String lim_larghezza, String foto_1, String foto_2, MapLocation popup_location) {
		this.limpunt_id = limpunt_id;
		this.descrizione = descrizione;
		this.strada_nome = strada_nome;
		this.strada_numero = strada_numero;
		this.strada_cls_amm = strada_cls_amm;
		this.lim_carico = lim_carico;
		this.lim_altezza = lim_altezza;
		this.lim_larghezza = lim_larghezza;
		this.tipo = tipo;
		this.tipo_id = tipo_id;
		this.foto_1 = foto_1;
		this.foto_2 = foto_2;
		
		this.popup_location = popup_location;
	}
	
	/**
	 * Builds "[number] name" and leaves out any part that is null or equal to "ND". For number
	 * "SP12" and name "Via Emilia" the result is "[SP12] Via Emilia". If only the name is left
	 * out, the trailing space after the bracket remains. If both parts are left out, the result is
	 * the empty string.
	 */
	public String getStradaNomeENumero() {
		String txt = "";
		
		if(strada_numero != null && !strada_numero.equals("ND")) {
			txt += "["+strada_numero+"] ";
		}
		if(strada_nome != null && !strada_nome.equals("ND")) {
			txt += strada_nome;
		}
		
		return txt;
	}

	public String getLimpunt_id() {
		return limpunt_id;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public int getTipo_id() {
		return tipo_id;
	}

	public String getStrada_nome() {
		return strada_nome;
	}

	public String getStrada_numero() {
		return strada_numero;
	}

	public String getStrada_cls_amm() {
		return strada_cls_amm;
	}

	public String getLim_carico() {
		return lim_carico;
	}

	public String getLim_altezza() {
		return lim_altezza;
	}

	public String getLim_larghezza() {
		return lim_larghezza;
	}
	
	public String getTipo() {
		return tipo;
	}

	public String getFoto_1() {
		return foto_1;
	}

	public String getFoto_2() {
		return foto_2;
	}
	
	public MapLocation getPopup_location() {
		return popup_location;
	}
	
	/**
	 * Renders only the identifier. The string concatenation turns a null id into "null" instead of
	 * throwing.
	 */
	@Override
	public String toString() {
		return "" + limpunt_id; 
	}

}
