/*
 * Stand-in for the IDE's browser view: a plain window with its title and the URL it was asked
 * to show. Nothing is fetched or rendered.
 */
package com.fenvavio.utils.gui;

import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class WelcomeView {

	private final String title;
	private final String name;

	public WelcomeView() {
		this(null);
	}

	public WelcomeView(String pluginId) {
		this(pluginId, "Welcome", "Welcome");
	}

	public WelcomeView(String pluginId, String title, String name) {
		this.title = title;
		this.name = name;
	}

	public void show() {
		show((URL) null);
	}

	public void show(boolean activate) {
		show((URL) null);
	}

	public void show(URL url) {
		Shell shell = new Shell(Display.getDefault());
		shell.setText(title);
		shell.setLayout(new GridLayout());
		new Label(shell, SWT.NONE).setText(name);
		Text address = new Text(shell, SWT.BORDER | SWT.READ_ONLY);
		address.setText(url == null ? "" : url.toExternalForm());
		address.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		shell.setSize(640, 160);
		shell.open();
	}
}
