/*
 * Stand-in for the vendor's common plug-in: messages to the user and the log.
 */
package com.fenvavio.utils.general;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class Reporter {

	/**
	 * Shows a message box.
	 *
	 * @param type 1 a question answered OK or Cancel, 4 a warning, otherwise information
	 * @return true when OK was pressed
	 */
	public static boolean showMessageBox(String title, String text, int type) {
		int kind = (type == 1) ? MessageDialog.CONFIRM : (type == 4) ? MessageDialog.WARNING : MessageDialog.INFORMATION;
		return MessageDialog.open(kind, Display.getDefault().getActiveShell(), title, text, SWT.NONE);
	}

	/**
	 * Shows a heading over a text at once; the delay is not used here.
	 */
	public static void showMessageText(int delay, String title, String heading, String text, int type) {
		showMessageBox(title, heading + "\n\n" + text, type);
	}

	public static void reportError(String title, String message) {
		MessageDialog.openError(Display.getDefault().getActiveShell(), title, message);
	}

	public static void log(Exception e) {
		Platform.getLog(Reporter.class).log(new Status(IStatus.ERROR, Reporter.class.getName(), e.getMessage(), e));
	}
}
