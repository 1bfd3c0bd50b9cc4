/*
 * Stand-in for the vendor's common plug-in: finds the license handler contributed to the
 * extension point com.fenvavio.utils.licenseHandler.
 */
package com.fenvavio.utils.license;

import com.fenvavio.utils.license.extension.ILicenseHandler;
import com.fenvavio.utils.license.extension.LicenseInfo;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;

public class LicenseManager {

	private static LicenseInfo licenseInfo;

	/**
	 * Returns the license information, its handler made on first use.
	 */
	public LicenseInfo getLicenseInfo() {
		synchronized (LicenseManager.class) {
			if (licenseInfo == null) {
				try {
					licenseInfo = new LicenseInfo((ILicenseHandler) Platform.getExtensionRegistry()
							.getConfigurationElementsFor("com.fenvavio.utils.licenseHandler")[0].createExecutableExtension("class"));
				} catch (CoreException e) {
					throw new IllegalStateException(e);
				}
			}
			return licenseInfo;
		}
	}
}
