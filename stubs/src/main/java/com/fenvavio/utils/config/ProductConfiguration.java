/*
 * Stand-in for the vendor's common plug-in: answers for the configuration contributed to
 * the extension point com.fenvavio.utils.configuration.
 */
package com.fenvavio.utils.config;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;

public class ProductConfiguration {

	private static AbstractConfigurationSettings configuration;

	/**
	 * Returns the contributed configuration, made on first use.
	 */
	public static synchronized AbstractConfigurationSettings getConfiguration() {
		if (configuration == null) {
			try {
				configuration = (AbstractConfigurationSettings) Platform.getExtensionRegistry()
						.getConfigurationElementsFor("com.fenvavio.utils.configuration")[0].createExecutableExtension("class");
			} catch (CoreException e) {
				throw new IllegalStateException(e);
			}
		}
		return configuration;
	}

	public static String getProductName() {
		return getConfiguration().getProductName();
	}

	public static String getProductName(boolean full) {
		return getConfiguration().getProductName(full);
	}

	public static String getProductName(boolean full, boolean addVersion) {
		return getConfiguration().getProductName(full, addVersion);
	}
}
