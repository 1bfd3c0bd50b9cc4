/*
 * Stand-in for the vendor's common plug-in: the base of every plug-in activator.
 */
package com.fenvavio.utils.general;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public abstract class AbstractCommonActivator extends AbstractUIPlugin {

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		post_start(context);
	}

	/**
	 * Called once the plug-in has started.
	 *
	 * @param context the bundle context of the plug-in
	 */
	public abstract void post_start(BundleContext context);

	public String getPluginID() {
		return getBundle().getSymbolicName();
	}

	/**
	 * Returns the descriptor of icons/<name>.png in the plug-in's bundle.
	 */
	public ImageDescriptor getImageDescriptor(String name) {
		return ImageDescriptor.createFromURL(getBundle().getEntry("icons/" + name + ".png"));
	}

	/**
	 * Returns the image of icons/<name>.png, kept in the plug-in's image registry.
	 */
	public Image getImage(String name) {
		ImageRegistry registry = getImageRegistry();
		if (registry.getDescriptor(name) == null) {
			registry.put(name, getImageDescriptor(name));
		}
		return registry.get(name);
	}

	public void log(String message, Exception e) {
		getLog().log(new Status(IStatus.ERROR, getPluginID(), message, e));
	}

	public void trace(String message) {
		getLog().log(new Status(IStatus.INFO, getPluginID(), message));
	}

	public void reportError(String message) {
		getLog().log(new Status(IStatus.ERROR, getPluginID(), message));
		Reporter.reportError(getPluginID(), message);
	}

	public void reportException(Exception e) {
		log(e.getMessage(), e);
		Reporter.reportError(getPluginID(), String.valueOf(e.getMessage()));
	}
}
