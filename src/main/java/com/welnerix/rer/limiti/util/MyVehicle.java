package com.welnerix.rer.limiti.util;

import java.io.Serializable;

/**
 * Classe rappresentante un oggetto di tipo veicolo, caratterizzato da:
 * <ul>
 * 	<li>peso in tonnellate;</li>
 * 	<li>larghezza in metri.</li>
 * 	<li>tipo di veicolo speciale</li>
 * </ul>
 * <p>
 * I metodi setter limitano ogni parametro al valore massimo consentito.
 * 
 */
public class MyVehicle implements Serializable{
	
	private static final long serialVersionUID = -3455711003379455451L;
	
	/**
	 * These limits are what getMaxPeso_t and getMaxLarghezza_m report, and they are what the
	 * setters clamp to.
	 */
	private static int MAX_PESO_T = 100;
	private static int MAX_LARGHEZZA_M = 7;
	
	/**
	 * Array di oggetti di tipo {@link TipoVeicolo} contenente la lista dei "tipi veicolo".
	 */
	private static TipoVeicolo[] TIPIVEICOLO = new TipoVeicolo[]{
		new TipoVeicolo("Nessuno", ""),
		new TipoVeicolo("Pali", "Pali"),
		new TipoVeicolo("Carri ferroviari", "Carri"),
		new TipoVeicolo("Macchine agricole", "Agricole"),
		new TipoVeicolo("Coils", "Coils"),
		new TipoVeicolo("Macchine operatrici 72 t", "Macchine operatrici 72 t"),
		new TipoVeicolo("Prefabbricati 25 m x 75 t", "Prefabbricati 25 m x 75 t"),
		new TipoVeicolo("Prefabbricati 25 m x 108 t", "Prefabbricati 25 m x 108 t"),
		new TipoVeicolo("Prefabbricati 35 m x 108 t", "Prefabbricati 35 m x 108 t")
	};
	
	private int peso_t = 0;
	private int larghezza_m = 0;
	private int tipo_veicolo = 0;
	
	public int getPeso_t() {
		return peso_t;
	}
	/**
	 * Only the upper bound is enforced: 150 becomes 100, but a negative value is stored as given.
	 */
	public void setPeso_t(int peso_t) {
		if(peso_t > MAX_PESO_T) {
			this.peso_t = MAX_PESO_T;
		} else {
			this.peso_t = peso_t;
		}
	}
	public int getLarghezza_m() {
		return larghezza_m;
	}
	public void setLarghezza_m(int larghezza_m) {
		if(larghezza_m > MAX_LARGHEZZA_M) {
			this.larghezza_m = MAX_LARGHEZZA_M;
		} else {
			this.larghezza_m = larghezza_m;
		}
	}
	public int getTipo_veicolo() {
		return tipo_veicolo;
	}
	public void setTipo_veicolo(int tipo_veicolo) {
		if(tipo_veicolo >= TIPIVEICOLO.length || tipo_veicolo < 0) {
			/**
			 * ...sostituisco con tipo nessuno, senza lanciare alcuna eccezione...
			 */
			this.tipo_veicolo = 0;
		} else {
			this.tipo_veicolo = tipo_veicolo;
		}
	}
	
	/**
	 * @return un "flag" per impostare lo stato di enabling del parametro "peso" della WebMap
	 */
	public int isPesoCategoryEnableAsInt() {
		return (peso_t == 0) ? 0 : 1;
	}
	/**
	 * @return la stringa contenente l'<i>elementID</i> della <b><i>WebMap</i></b> corrispondente alla tonnellata associata ad <i>peso_t</i> (vedi {@link MyVehicle#peso_t}),
	 * <br><code>null</code> se <i>peso_t</i> sia pari a <code>0</code>
	 */
	public String getPesoCategoryID() {
		// Bands are upper-inclusive: 33 gives "@33 t@", 34 gives "@40 t@", 75 gives "@75 t@". A
		// negative weight falls in the first band. "@NESSUNO@" needs more than 100, which
		// setPeso_t caps.
		return (peso_t == 0) ? null : 
			(peso_t <= 33) ? "@33 t@" :
			(peso_t > 33 && peso_t <= 40) ? "@40 t@" :
			(peso_t > 40 && peso_t <= 56) ? "@56 t@" :
			(peso_t > 56 && peso_t <= 75) ? "@75 t@" :
			(peso_t > 75 && peso_t <= 100) ? "@100 t@" :
			"@NESSUNO@"
		;
	}
	
	/**
	 * @return un "flag" per impostare lo stato di enabling del parametro "larghezza" della WebMap
	 */
	public int isLarghezzaCategoryEnableAsInt() {
		return (larghezza_m == 0) ? 0 : 1;
	}
	/**
	 * @return la stringa contenente l'<i>elementID</i> della <b><i>WebMap</i></b> corrispondente alla larghezza associata a <i>larghezza_m</i> (vedi {@link MyVehicle#larghezza_m}),
	 * <br><code>null</code> se <i>larghezza_m</i> sia pari a <code>0</code>
	 */
	public String getLarghezzaCategoryID() {
		// A width of 6 or less gives "@6 m@" and exactly 7 gives "@7 m@". Above 7 would give
		// "@NESSUNO@", but setLarghezza_m caps at 7.
		return (larghezza_m == 0) ? null : 
				(larghezza_m <= 6) ? "@6 m@" :
				(larghezza_m > 6 && larghezza_m <= 7) ? "@7 m@" :
				"@NESSUNO@"
		;	
		}
	

	/**
	 * @return un "flag" per impostare lo stato di enabling del parametro "tipo_veicolo" della WebMap
	 */
	public int isTipoVeicoloCategoryEnableAsInt() {
		/**
		 * ...la disponibilita' del parametro tipo di veicolo e' correlata al tipo selezionato...
		 */
		return (tipo_veicolo == 0) ? 0 : 1;
	}
	/**
	 * @return la stringa contenente l'<i>elementID</i> della <b><i>WebMap</i></b> corrispondente al tipo associato a <i>tipo_veicolo</i> (vedi {@link MyVehicle#tipo_veicolo})
	 */
	public String getTipoVeicoloID() {
		// The default 0 and setTipo_veicolo keep the index inside TIPIVEICOLO. Type 0 has an empty
		// value, so it yields "@@".
		return "@"+TIPIVEICOLO[tipo_veicolo].getValue()+"@";
	}
	
	public static int getMaxPeso_t() {
		return MAX_PESO_T;
	}
	public static int getMaxLarghezza_m() {
		return MAX_LARGHEZZA_M;
	}
	/**
	 * Returns the shared array itself, so changes made by a caller alter the list for every
	 * instance.
	 */
	public static TipoVeicolo[] getTipiVeicolo() {
		return TIPIVEICOLO;
	}

}
