/*
 * Stand-in for the vendor's common plug-in: a message over a text, closed with OK.
 */
package com.fenvavio.utils.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DisplayTextDialog extends GadgetDialog {

	private final String text;
	private final int height;
	private final boolean editable;

	public DisplayTextDialog(Shell parent, String title, String message, String text, int height, boolean editable) {
		super(parent, title, message);
		this.text = text;
		this.height = height;
		this.editable = editable;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Text field = new Text(area, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | (editable ? SWT.NONE : SWT.READ_ONLY));
		field.setText(text);
		GridData layout = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		layout.heightHint = height;
		layout.widthHint = 480;
		field.setLayoutData(layout);
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
