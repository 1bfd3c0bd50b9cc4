/*
 * Stand-in for the vendor's common plug-in: one row of a GadgetDialog.
 */
package com.fenvavio.utils.dialogs;

import java.util.Arrays;

import org.eclipse.swt.widgets.Composite;

public abstract class GadgetData {

	protected final String label;
	protected String value;

	protected GadgetData(String label, String value) {
		this.label = label;
		this.value = value;
	}

	/**
	 * Returns the value as a string; after OK, the one the user gave.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Makes the row's controls in the dialog's two-column area.
	 */
	abstract void create(Composite parent);

	/**
	 * Reads the value back from the controls before the dialog closes.
	 */
	abstract void read();

	/**
	 * Joins groups of gadgets into one array, in order.
	 */
	public static GadgetData[] mergeGadgets(GadgetData[][] parts) {
		return Arrays.stream(parts).flatMap(Arrays::stream).toArray(GadgetData[]::new);
	}
}
