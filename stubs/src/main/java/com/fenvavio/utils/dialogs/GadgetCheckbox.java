/*
 * Stand-in for the vendor's common plug-in: a check box in a GadgetDialog, its value "true" or "false".
 */
package com.fenvavio.utils.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class GadgetCheckbox extends GadgetData {

	private Button button;

	public GadgetCheckbox(String label, boolean value) {
		super(label, String.valueOf(value));
	}

	@Override
	void create(Composite parent) {
		button = new Button(parent, SWT.CHECK);
		button.setText(label);
		button.setSelection(Boolean.parseBoolean(value));
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
	}

	@Override
	void read() {
		value = String.valueOf(button.getSelection());
	}
}
