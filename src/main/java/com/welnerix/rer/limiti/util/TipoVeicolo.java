/*
 * Pairs a label shown to the user with an arbitrary Serializable value. toString returns the
 * label, so any widget that renders items through toString shows it directly.
 */
package com.welnerix.rer.limiti.util;

import java.io.Serializable;

public class TipoVeicolo implements Serializable {

	private static final long serialVersionUID = 4856269887810863120L;
	private String displayedName;
	private Serializable value;
	
	public TipoVeicolo(String displayedName, Serializable value) {
		this.displayedName = displayedName;
		this.value = value;
	}
	public String getDisplayedName() {
		return displayedName;
	}
	public Serializable getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		return displayedName;
	}
}
