/*
 * Stand-in for the vendor's common plug-in: what a product allows and where it is upgraded.
 */
package com.fenvavio.utils.license.extension;

import java.net.URL;

public interface IUpgradeCheck {

	String getUpgradeMessage(boolean plainText);

	String getVendorName();

	URL getUpgradeURL();

	String[] getAllowedFeatures();

	String[] getDisAllowedFeatures();
}
