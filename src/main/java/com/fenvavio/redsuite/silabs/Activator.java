package com.fenvavio.redsuite.silabs;

import com.fenvavio.utils.general.AbstractCommonActivator;

import org.osgi.framework.BundleContext;

public class Activator extends AbstractCommonActivator {
	// The plug-in instance
	private static Activator plugin;

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	public Activator() {
		super();
		plugin = this;
	}

	@Override
	public void post_start(BundleContext context) {

	}
}
