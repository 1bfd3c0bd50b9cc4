/*
 * Stand-in for the vendor's common plug-in: the product configuration that a plug-in contributes.
 */
package com.fenvavio.utils.config;

import com.fenvavio.utils.license.extension.IUpgradeCheck;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public abstract class AbstractConfigurationSettings {

	public abstract String getAltDirectoryFilename();

	public abstract String getBundleVersionString();

	public abstract String getCode(int index);

	public abstract String getDirectoryFilename();

	public abstract String getLicenseName();

	public abstract Image getManufacturerImage(int size);

	public abstract ImageDescriptor getManufacturerImageDescriptor(int size);

	public abstract Image getProductImage(int size);

	public abstract ImageDescriptor getProductImageDescriptor(int size);

	public abstract String getProductName();

	public abstract String getProductName(boolean full);

	public abstract String getProductName(boolean full, boolean addVersion);

	public abstract IUpgradeCheck getUpgradeCheck();

	public abstract String getWebsiteAddress();

	public abstract boolean isEntryVisible(IQSEntryInternal entry);

	public abstract boolean supportsUpdates();

	/**
	 * Returns the version of the running product.
	 */
	public String getVersionString() {
		return getBundleVersionString();
	}
}
