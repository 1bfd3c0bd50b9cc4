/*
 * Sets this product's upgrade policy: the feature-name patterns it allows and refuses, and the
 * upgrade message and address. Both product names are computed once when the class loads, through
 * ProductConfiguration, so the product configuration must be readable by then. The upgrade URL
 * embeds the short name with spaces removed, and the message presents that URL either as plain
 * text or as an HTML link labelled with the vendor name.
 */
package com.fenvavio.redsuite.silabs;

import com.fenvavio.utils.config.ProductConfiguration;
import com.fenvavio.utils.license.extension.AbstractUpgradeCheck;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Enforce subset of release and allow upgrades.
 */
public class RSSilabsUpgrade extends AbstractUpgradeCheck {

	public static final String productName = ProductConfiguration.getProductName(true);
	/**
	 * Spaces are removed so the name can sit in a URL path segment, for example My Tool becomes
	 * MyTool.
	 */
	public static final String productNameShort = ProductConfiguration.getProductName().replaceAll(" ", "");

	/** Allowed feature.  */
	private String[] allowedFeatures = { "(?i)FlashUtility", "(?i)Cortex-M3" };

	/** Disallowed features.  */
	private String[] disallowedFeatures = { "LPC-Link.*", "memconfigedit", "emuselection" };

	@Override
	public String getUpgradeMessage(boolean plainText) {
		String msg;

		if (plainText) {
			// The plain text form references only the second argument, so the vendor name does not
			// appear in it.
			msg = String.format("Visit %2$s for upgrade information", getVendorName(), getUpgradeURL().toExternalForm());
		} else {
			msg = String.format("Visit <a href=\"%2$s\">%1$s</a> for upgrade information", getVendorName(), getUpgradeURL().toExternalForm());
		}
		return msg;
	}

	@Override
	public String getVendorName() {
		return "Example Tools Ltd";
	}

	@Override
	public URL getUpgradeURL() {
		/* Generate URL from the product name with whitespace removed. */
		try {
			// A MalformedURLException is swallowed, and null is returned instead of a URL.
			return new URL(String.format("http://www.vendor.example/%s/upgrade", productNameShort));
		} catch (MalformedURLException e) {
		}
		return null;
	}

	@Override
	public String[] getAllowedFeatures() {
		return allowedFeatures;
	}

	@Override
	public String[] getDisAllowedFeatures() {
		return disallowedFeatures;
	}
}
