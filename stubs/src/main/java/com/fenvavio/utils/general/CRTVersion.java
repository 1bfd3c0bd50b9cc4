/*
 * Stand-in for the vendor's common plug-in: the running IDE's version.
 */
package com.fenvavio.utils.general;

import org.eclipse.core.runtime.Platform;

public class CRTVersion {

	/**
	 * Returns the version of the bundle that defines the running product.
	 */
	public String getBundleVersion() {
		return Platform.getProduct().getDefiningBundle().getVersion().toString();
	}
}
