/*
 * Stand-in for the vendor's common plug-in: the license handler a product contributes to the
 * extension point com.fenvavio.utils.licenseHandler.
 */
package com.fenvavio.utils.license.extension;

import com.fenvavio.utils.license.types.AbstractLicense;

public interface ILicenseHandler {

	/**
	 * Throws the current license.
	 */
	void getLicenseType() throws AbstractLicense;

	void displayLicenseMessage(int delay, String title, AbstractLicense e);

	int getDownloadLimitInK(AbstractLicense al);

	String getActivationCode();

	String getLicenseName();

	String getLicenseMessage();

	String getCurrentSerial() throws Exception;
}
