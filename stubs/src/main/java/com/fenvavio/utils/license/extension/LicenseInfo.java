/*
 * Stand-in for the vendor's common plug-in: holds the contributed license handler.
 */
package com.fenvavio.utils.license.extension;

public class LicenseInfo {

	private final ILicenseHandler licenseHandler;

	public LicenseInfo(ILicenseHandler licenseHandler) {
		this.licenseHandler = licenseHandler;
	}

	public ILicenseHandler getLicenseHandler() {
		return licenseHandler;
	}
}
