/*
 * Implements the license handler interface by delegating to one RSSilabsLicense, which holds this
 * handler so the license objects it creates can refer back to it. The message and name methods
 * evaluate the license by calling getLicenseType and catching the AbstractLicense it throws.
 * licValidate is a diagnostic that runs only when an environment variable named
 * RSSilabsLicenseHandler equals true in any case. It then reads a given license file and shows its
 * serial, the activation code expected for it, and its block contents.
 */
package com.fenvavio.redsuite.silabs.handler;

import com.fenvavio.redsuite.silabs.Activator;
import com.fenvavio.utils.bfutils.BinConverter;
import com.fenvavio.utils.config.ProductConfiguration;
import com.fenvavio.utils.general.Reporter;
import com.fenvavio.utils.license.extension.ILicenseHandler;
import com.fenvavio.utils.license.types.AbstractLicense;
import com.fenvavio.utils.license.types.FULL;
import com.fenvavio.utils.license.types.UNREGISTERED;

import java.io.File;

/**
 * Methods to handle retrieving both free and paid.
 */
public class RSSilabsLicenseHandler implements ILicenseHandler {

	RSSilabsLicense license = new RSSilabsLicense(this);

	public boolean licValidate(String code) {
		if ("true".equalsIgnoreCase(System.getenv(getClass().getSimpleName()))) {
			File licFile = new File(code);
			if (licFile.exists()) {
				try {
					SystemInfoBlock sib = new SystemInfoBlock(licFile);
					// The SHA-1 serial feeds the MD5 step, matching the check in
					// SystemInfoBlock.matches.
					byte[] sha1 = sib.calcSerial();
					String serialRaw = BinConverter.convert(sha1);
					byte[] md5 = sib.calcSum("MD5", sha1);
					String actRaw = BinConverter.convert(md5);
					String msg =
							String.format("Serial: %s\nAct: %s\nSIB:%s", sib.addHyphens(serialRaw), sib.addHyphens(actRaw), sib.getSIBString(true));
					Activator.getDefault().trace(msg);
					Reporter.showMessageBox(licFile.toString(), msg, 3);
					// True is returned only after the file loads and the message is shown; a
					// missing file, an unset variable or any exception gives false.
					return true;
				} catch (Exception e) {
					Activator.getDefault().reportException(e);
				}
			}
		}
		return false;
	}

	public void activate(String activationCode) throws Exception {
		license.activate(activationCode);
	}

	public void displayLicenseMessage(int delay, String title, AbstractLicense e) {
		int type = 3;
		if (e instanceof UNREGISTERED || e instanceof UNACTIVATED) {
			type = 4;
		}
		Reporter.showMessageText(delay, title, ProductConfiguration.getProductName(), getLicenseMessage(), type);
	}

	public String getActivationCode() {
		return license.getActivationCode();
	}

	public String getCurrentSerial() throws Exception {
		return license.getCurrentSerial();
	}

	public int getDownloadLimitInK(AbstractLicense al) {
		if (al instanceof FULL) {
			// FULL licenses get 256K and every other type 8K, the figure that UNACTIVATED's
			// message shows.
			return 256;
		}
		return 8;
	}

	public void getLicenseType() throws AbstractLicense {
		license.getLicenseType();
	}

	public boolean isSeriousError(int code) {
		// Any nonzero reason counts as serious, including the positive codes for a missing license
		// or activation code.
		if (code != 0) {
			return true;
		}
		return false;
	}

	public String storeCurrent() throws Exception {
		return license.storeCurrent();
	}

	public String getLicenseMessage() {
		String msg = null;
		try {
			// RSSilabsLicense.getLicenseType always throws, so msg is set from the thrown
			// license's text.
			getLicenseType();
		} catch (AbstractLicense e) {
			msg = e.toString();
		}
		return msg;

	}

	/**
	 * Returns the class name of the current license type.
	 *
	 * @return the name of the license.
	 */
	public String getLicenseName() {
		String msg = null;
		try {
			getLicenseType();
		} catch (AbstractLicense e) {
			msg = e.getClass().getSimpleName();
		}
		return msg;

	}

	public String getActivationDate() {
		// No activation or expiry dates are tracked, so both getters return null.
		return null;
	}

	public String getExpiryDate() {
		return null;
	}
}
