/*
 * Stand-in for the IDE that loads the license plug-in. It starts Equinox through Atomos with the
 * product, opens a main window with the menus and preference pages that the plug-ins' plugin.xml
 * files declare, and makes the IDE's license check at start. Nothing of the workbench is rebuilt.
 */
package com.fenvavio.utils.ide;

import com.fenvavio.utils.config.AbstractConfigurationSettings;
import com.fenvavio.utils.config.ProductConfiguration;
import com.fenvavio.utils.license.LicenseManager;
import com.fenvavio.utils.license.extension.ILicenseHandler;
import com.fenvavio.utils.license.types.AbstractLicense;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.felix.atomos.Atomos;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StandInIDE {

	private static Framework framework;

	/**
	 * Starts the framework with the product once, installing and starting every bundle on the class path.
	 *
	 * @param area the folder that holds the instance and configuration areas
	 * @return the running framework
	 */
	public static synchronized Framework start(File area) throws Exception {
		if (framework == null) {
			Map<String, String> props = new HashMap<>();
			props.put("eclipse.product", "com.fenvavio.utils.product");
			props.put("osgi.instance.area", new File(area, "workspace").toURI().toString());
			props.put("osgi.configuration.area", new File(area, "configuration").toURI().toString());
			props.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
			framework = Atomos.newAtomos().newFramework(props);
			framework.start();
		}
		return framework;
	}

	/**
	 * Runs the IDE until its main window is closed.
	 *
	 * @param args the folder for the framework's areas (default: .demo_studio in the user's home)
	 */
	public static void main(String[] args) throws Exception {
		Display display = Display.getDefault();
		start(args.length > 0 ? new File(args[0]) : new File(System.getProperty("user.home"), ".demo_studio"));
		Shell shell = open(display);
		checkLicense(shell);
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		framework.stop();
		display.dispose();
	}

	/**
	 * Opens the main window, titled with the product, with a menu for each action set and Window > Preferences.
	 */
	public static Shell open(Display display) throws Exception {
		AbstractConfigurationSettings configuration = ProductConfiguration.getConfiguration();
		Shell shell = new Shell(display);
		shell.setText(ProductConfiguration.getProductName(true, true));
		shell.setImages(new Image[] { configuration.getProductImage(0), configuration.getProductImage(1), configuration.getProductImage(2) });
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		PreferenceManager preferences = new PreferenceManager();
		for (Bundle bundle : framework.getBundleContext().getBundles()) {
			contribute(bundle, bar, preferences);
		}
		item(menu(bar, "Window"), "Preferences", () -> new PreferenceDialog(shell, preferences).open());
		shell.setSize(640, 400);
		shell.open();
		return shell;
	}

	/**
	 * Adds a menu for each action set in the bundle's plugin.xml, an item for each of its actions,
	 * and a preference node for each of its preference pages.
	 */
	private static void contribute(Bundle bundle, Menu bar, PreferenceManager preferences) throws Exception {
		URL xml = bundle.getEntry("plugin.xml");
		if (xml == null) {
			return;
		}
		Document doc;
		try (InputStream in = xml.openStream()) {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
		IWorkbenchWindow window = (IWorkbenchWindow) Proxy.newProxyInstance(StandInIDE.class.getClassLoader(),
				new Class<?>[] { IWorkbenchWindow.class }, (proxy, method, args) -> method.getName().equals("getShell") ? bar.getShell() : null);
		NodeList sets = doc.getElementsByTagName("actionSet");
		for (int i = 0; i < sets.getLength(); i++) {
			Element set = (Element) sets.item(i);
			Menu menu = menu(bar, set.getAttribute("label"));
			NodeList actions = set.getElementsByTagName("action");
			for (int j = 0; j < actions.getLength(); j++) {
				Element action = (Element) actions.item(j);
				IWorkbenchWindowActionDelegate delegate = (IWorkbenchWindowActionDelegate) bundle.loadClass(action.getAttribute("class"))
						.getDeclaredConstructor().newInstance();
				delegate.init(window);
				Action item = new Action(action.getAttribute("label")) {
				};
				item.setId(action.getAttribute("id"));
				item(menu, item.getText(), () -> delegate.run(item));
			}
		}
		NodeList pages = doc.getElementsByTagName("page");
		for (int i = 0; i < pages.getLength(); i++) {
			Element page = (Element) pages.item(i);
			if ("org.eclipse.ui.preferencePages".equals(((Element) page.getParentNode()).getAttribute("point"))) {
				preferences.addToRoot(new PreferenceNode(page.getAttribute("id"), page.getAttribute("name"), null, page.getAttribute("class")));
			}
		}
	}

	private static Menu menu(Menu bar, String label) {
		MenuItem header = new MenuItem(bar, SWT.CASCADE);
		header.setText(label);
		Menu menu = new Menu(bar.getShell(), SWT.DROP_DOWN);
		header.setMenu(menu);
		return menu;
	}

	private static void item(Menu menu, String label, Runnable run) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(label);
		item.addListener(SWT.Selection, e -> run.run());
	}

	/**
	 * Makes the license check that the IDE makes at start: the thrown license is shown where it
	 * asks to be.
	 */
	public static void checkLicense(Shell shell) {
		ILicenseHandler handler = new LicenseManager().getLicenseInfo().getLicenseHandler();
		try {
			handler.getLicenseType();
		} catch (AbstractLicense license) {
			if (license.reportStatusToUser()) {
				handler.displayLicenseMessage(0, shell.getText(), license);
			}
		}
	}
}
