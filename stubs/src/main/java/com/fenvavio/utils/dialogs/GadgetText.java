/*
 * Stand-in for the vendor's common plug-in: a labelled text field in a GadgetDialog.
 */
package com.fenvavio.utils.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class GadgetText extends GadgetData {

	private final int style;
	private final String tooltip;
	private Text text;

	public GadgetText(int style, String label, String tooltip, String value) {
		super(label, value);
		this.style = style;
		this.tooltip = tooltip;
	}

	@Override
	void create(Composite parent) {
		new Label(parent, SWT.NONE).setText(label);
		text = new Text(parent, style);
		text.setToolTipText(tooltip);
		text.setText(value == null ? "" : value);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	@Override
	void read() {
		value = text.getText();
	}
}
