/*
 * Stand-in for the vendor's common plug-in: a dialog with a message over a row per gadget.
 */
package com.fenvavio.utils.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class GadgetDialog extends Dialog {

	private final String title;
	private final String message;
	private GadgetData[] data = new GadgetData[0];

	public GadgetDialog(Shell parent, String title, String message) {
		super(parent);
		this.title = title;
		this.message = message;
	}

	public void setData(GadgetData[] data) {
		this.data = data;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		((GridLayout) area.getLayout()).numColumns = 2;
		Label text = new Label(area, SWT.WRAP);
		text.setText(message);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		for (GadgetData gadget : data) {
			gadget.create(area);
		}
		return area;
	}

	@Override
	protected void okPressed() {
		for (GadgetData gadget : data) {
			gadget.read();
		}
		super.okPressed();
	}
}
