/*
 * Runs the license menu actions of the plug-in: handleAction dispatches a case-insensitive action
 * name to registration, activation, license display, upgrade, support info, forum or e-mail
 * handlers. The constructor takes the LicenseInfo from the given LicenseManager and keeps its
 * handler only when it is an RSSilabsLicenseHandler. Every flow then uses that handler, with the
 * stored Shell as parent for its dialogs. Registration shows the serial number and opens the
 * registration page for it, while activation takes the code the user receives back. Both end by
 * showing the resulting license type, and web pages open in a WelcomeView or the system browser.
 */
package com.fenvavio.redsuite.silabs.handler.ui;

import com.fenvavio.redsuite.silabs.Activator;
import com.fenvavio.redsuite.silabs.handler.RSSilabsLicenseHandler;
import com.fenvavio.utils.dialogs.DisplayTextDialog;
import com.fenvavio.utils.dialogs.GadgetCheckbox;
import com.fenvavio.utils.dialogs.GadgetData;
import com.fenvavio.utils.dialogs.GadgetDialog;
import com.fenvavio.utils.dialogs.GadgetText;
import com.fenvavio.utils.general.Reporter;
import com.fenvavio.utils.general.Utils;
import com.fenvavio.utils.gui.WelcomeView;
import com.fenvavio.utils.license.LicenseManager;
import com.fenvavio.utils.license.LicenseSupportInfo;
import com.fenvavio.utils.license.extension.ILicenseHandler;
import com.fenvavio.utils.license.extension.LicenseInfo;
import com.fenvavio.utils.license.types.AbstractLicense;
import com.fenvavio.utils.license.types.UNREGISTERED;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;

public class RSSilabsActivationHandler {

	/**
	 * Return codes of the handlers; CANCELLED is also the value GadgetDialog.open() is compared
	 * with to detect a cancelled dialog.
	 */
	private static final int OK = 0;
	private static final int CANCELLED = 1;
	/**
	 * The %s receives the platform-suffixed, trimmed serial number built in registerHandler.
	 */
	final static private String SERIAL_NUMBER_PAGE_FORMAT = "http://www.vendor-portal.example/pages/IDE-Activation.aspx?SerialNumber=%s";
	/**
	 * The %s receives the action string from handleAction, matched case-insensitively as upgrade.
	 */
	final static private String UPGRADE_PAGE_FORMAT = "http://www.toolmaker.example/products/%s";
	final static private String SUPPORT_FORUM_PAGE = "http://www.vendor-portal.example/support/pages/default.aspx";
	/**
	 * Set once by the constructor; lh stays null when the manager's handler is of another class.
	 */
	LicenseInfo licenseInfo = null;
	RSSilabsLicenseHandler lh = null;
	private Shell shell;
	
	public RSSilabsActivationHandler(Shell shell, LicenseManager lm) {
		this.shell = shell;
		licenseInfo = lm.getLicenseInfo();
		ILicenseHandler lh = licenseInfo.getLicenseHandler();
		if ( lh instanceof RSSilabsLicenseHandler ) {
			this.lh = (RSSilabsLicenseHandler)lh;
		} else {
			Activator.getDefault().reportError(String.format("Incorrect license handler:%s", lh.getClass().getSimpleName())); 
		}
	}
	
	private int activateHandler(String title) {
		int result = OK;
		GadgetText actCode =  new GadgetText(SWT.BORDER,"Activation code", "Enter the Activation code sent to you", null);
		GadgetData[] data = buildDialogData(new GadgetData[][] {{actCode}});
		GadgetDialog dialog = new GadgetDialog(getShell(), title, "Activate your product by entering your Activation Code");
		dialog.setData(data);
		if ( dialog.open() == CANCELLED) {
			result = CANCELLED;
		} else {
			try {
				// The code is trimmed before validation, so stray spaces typed in the dialog do not
				// matter. Its case is kept: codes are lower-case hex, and a license file path keeps its case.
				String code = actCode.getValue().trim();
				// Activation, the welcome view and the license display run only when licValidate
				// returns false; when it returns true the method ends with OK and nothing else
				// happens.
				if (!lh.licValidate(code)) {
					lh.activate(code);
					new WelcomeView().show();
					result = displayHandler(title);
				}
			} catch (Exception e) {
				Reporter.reportError(title, e.getMessage());
				result = CANCELLED;
			}
		}
		return result;
	}

    //
    // Merge the gadget groups into a single array for the dialog
    private GadgetData[] buildDialogData(GadgetData[][] parts) {
    	return GadgetData.mergeGadgets(parts);
    }	
    
	/**
	 * getLicenseType reports the current license by throwing it as an AbstractLicense, and the
	 * caught instance is handed to displayLicenseMessage; if nothing is thrown nothing is shown,
	 * and the result is OK either way.
	 */
	private int displayHandler(String title) {
		try {
			lh.getLicenseType();
		} catch (AbstractLicense lic) {
			lh.displayLicenseMessage(OK, title, lic);
		}
		return OK;
	}
	
	private void displaySupport(String title) {
		LicenseSupportInfo info = new LicenseSupportInfo(lh, licenseInfo);
		new DisplayTextDialog(getShell(), 
				title, 
				"Support and product information\n", 
				info.getInfo(),
				250,
				false).open();
	}
	
	private Shell getShell() {
		return shell;
	}

	public int handleAction(String action, String menuName) {
		int result = OK;

		// Unknown action names match no branch and do nothing.
		if (action.equalsIgnoreCase("register")) {
			result = registerHandler(menuName);
		} else
		if (action.equalsIgnoreCase("activate")) {
			result = activateHandler(menuName);
		} else
		if (action.equalsIgnoreCase("display")) {
			result = displayHandler(menuName);
		} else 
		if (action.equalsIgnoreCase("upgrade")) {
			result = upgradeHandler(menuName, action);
		} else
		if (action.equalsIgnoreCase("support")) {
			displaySupport(menuName);
		} else
		if (action.equalsIgnoreCase("forum")) {
			launchSupportForum(menuName);
		} else
		if (action.equalsIgnoreCase("email")) {
			launchSupportEmail(menuName);
		} 
		// Only register, activate, display and upgrade can change result; reportError gets any
		// non-OK value, while the caller always receives OK.
		if (result != OK) {
			reportError(menuName, result);
		}
		return OK;
	}

	/**
	 * Program.launch returns false when it cannot open the string, and the user then sees the
	 * short name in a message box.
	 */
	private void launch(String shortName, String program) {
		if (! Program.launch(program)) {
			Reporter.showMessageBox(program, String.format("Failed to launch %s", shortName), 4);
		}
	}
	
	private void launchSupportForum(String title) {
		try {
			URL url = new URL(SUPPORT_FORUM_PAGE);
			new WelcomeView(Activator.getDefault().getPluginID(),title, title).show(url);			
		} catch (MalformedURLException e) {
			Activator.getDefault().reportException(e);
		}
	}

	private void launchSupportEmail(String title) {
		LicenseSupportInfo info = new LicenseSupportInfo(lh, licenseInfo);
		String subject = String.format("Support request for %s (%s license)",
				info.getProductName(), info.getLicenseName());
		StringBuilder body = new StringBuilder();
		body.append("Product details:\n");
		body.append(info.getVersionInfo());
		
		body.append(info.getLicenseInfo());
		// The whole mailto URI, address included, is formatted first, and then only newlines and
		// spaces are percent-encoded, e.g. "Support request for" becomes
		// "Support%20request%20for"; the body starts with a newline, so it begins with %0A.
		String message = String.format("mailto:%s?subject=%s&body=\n%s", info.getSupportEmail(), subject, body.toString());
		message = message.replaceAll("\n", "%0A");
		message = message.replaceAll(" ", "%20");
		launch("Email client", message);
	}


	/**
	 * Appends a platform tag: "ABC" becomes "ABC-NXLX" on Linux and "ABC-NXOX" on macOS, and stays
	 * "ABC" elsewhere.
	 */
	private String fixupSerial(String serial) {
		if (Utils.isLinux()) {
			serial = serial.concat("-NXLX");
		} else if (Utils.isMacOSX()) {
			serial = serial.concat("-NXOX");
		}	
		return serial;
	}
	
	private int registerHandler(String title) {
		boolean overwrites = true;
		
		// getLicenseType signals the current license by throwing it; only an UNREGISTERED license
		// skips the overwrite confirmation, so a call that throws nothing counts as an existing
		// registration.
		try {
			lh.getLicenseType();
		}  catch (AbstractLicense e) {
			if (e instanceof UNREGISTERED) {
				overwrites = false;
			}
		}
		
		if (overwrites) {
			boolean cont = Reporter.showMessageBox(title, "This will overwrite your existing registration.\nContinue?", 1);
			if (! cont) {
				return CANCELLED;
			}
		}
		String serial = null;
		try {
			// A failure to read the serial is logged and ends the flow before any dialog is shown.
			serial = fixupSerial(lh.getCurrentSerial());
		} catch (Exception e) {
			Activator.getDefault().reportException(e);
			return CANCELLED;
		}
		
		GadgetText serialText = new GadgetText(SWT.READ_ONLY|SWT.BORDER,"Serial number","Product serial number (required when registering your product)", serial);
		GadgetCheckbox externalBrowser = new GadgetCheckbox("Open in external browser", false);
		GadgetCheckbox copyToClipboard = new GadgetCheckbox("Copy Serial Number to clipboard", false);

		GadgetData[] data = { serialText, externalBrowser, copyToClipboard };
		GadgetDialog dialog = new GadgetDialog(getShell(), title, "Select OK to visit the registration website where you can \nregister your product and receive an Activation Code.");
		dialog.setData(data);
		if ( dialog.open() == CANCELLED)
			return CANCELLED;
		
		try {
			// Checkbox values come back as strings, so "true" in any case parses to true and
			// anything else, null included, to false.
			boolean extBrowser = Boolean.parseBoolean(externalBrowser.getValue());
			boolean useClipboard = Boolean.parseBoolean(copyToClipboard.getValue());
			try {
				// storeCurrent supplies the serial sent to the page; if it fails, the error is
				// shown and the serial read before the dialog is used instead.
				serial = fixupSerial(lh.storeCurrent());
			} catch (Exception e) {
				String msg = String.format("Unable to store serial number:\n %s", e.getMessage());
				Reporter.reportError(title, msg);
			}
			
			String serialNumber = null;
			if ( serial != null) {
				serialNumber = serial.trim();
			}
			// A null or blank serial skips the clipboard and browser steps and shows a message
			// instead.
			if ( (serialNumber != null) && (! serialNumber.isEmpty()) ) {
				if (useClipboard) {
					copyToClipboard(serialNumber);
				}
				String regPage = String.format(SERIAL_NUMBER_PAGE_FORMAT, serialNumber);
				if (extBrowser) {
					Program.launch(regPage);
				} else {
					try {
						new WelcomeView(Activator.getDefault().getPluginID()).show(new URL(regPage));
					} catch (MalformedURLException e) {
						launch("Web browser", regPage);
					}
				}
			} else {
				Reporter.showMessageBox(title, "No serial number", 4);
			}
		} catch (Exception e) {
			Reporter.reportError(title, e.getMessage());
		}
		return OK;
	}
	
	private void copyToClipboard(String text) {
		if (text != null) {
			// A Clipboard holds native resources, so one is created on the shell's display per
			// call and disposed right after its text is set.
			Clipboard clipboard = new Clipboard(getShell().getDisplay());
			clipboard.setContents(new Object[] {text}, new Transfer[] {TextTransfer.getInstance()});
			clipboard.dispose();
		}
	}

	private void reportError(String title, int result) {
	}
	
	private int upgradeHandler(String title, String action) {
		WelcomeView welcome = new WelcomeView(null, title, "Purchase an upgrade");
		try {
			URL url = new URL(String.format(UPGRADE_PAGE_FORMAT, action));
			welcome.show(url);
		} catch (Exception e) {
			welcome.show(true);
		}
		return OK;
	}


}
