/*
 * Stand-in for the vendor's common plug-in: the product and license details sent to support.
 */
package com.fenvavio.utils.license;

import com.fenvavio.utils.config.ProductConfiguration;
import com.fenvavio.utils.general.CRTVersion;
import com.fenvavio.utils.license.extension.ILicenseHandler;
import com.fenvavio.utils.license.extension.LicenseInfo;

import org.eclipse.core.runtime.Platform;

public class LicenseSupportInfo {

	private final ILicenseHandler handler;

	public LicenseSupportInfo(ILicenseHandler handler, LicenseInfo licenseInfo) {
		this.handler = handler;
	}

	public String getProductName() {
		return ProductConfiguration.getProductName(true);
	}

	public String getLicenseName() {
		return handler.getLicenseName();
	}

	public String getVersionInfo() {
		return String.format("Product: %s\nVersion: %s\n", getProductName(), new CRTVersion().getBundleVersion());
	}

	/**
	 * Returns the license message and this machine's serial.
	 */
	public String getLicenseInfo() {
		String serial;
		try {
			serial = handler.getCurrentSerial();
		} catch (Exception e) {
			serial = "unknown";
		}
		return String.format("%s\nSerial: %s\n", handler.getLicenseMessage(), serial);
	}

	public String getSupportEmail() {
		return Platform.getProduct().getProperty("supportEmail");
	}

	public String getInfo() {
		return String.format("%s%s\nSupport: %s\n", getVersionInfo(), getLicenseInfo(), getSupportEmail());
	}
}
