/*
 * Eclipse workbench menu delegate that forwards a chosen license menu item to
 * RSSilabsActivationHandler. init must run before run, which takes the window's shell, builds a
 * fresh handler with a new LicenseManager on every call, and passes it an action name and a title
 * derived from the menu item.
 */
package com.fenvavio.redsuite.silabs.handler.ui;

import com.fenvavio.utils.license.LicenseManager;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class RSSilabsLicenseActivationAction implements
		IWorkbenchWindowActionDelegate {

	IWorkbenchWindow activeWindow = null;
	
    @Override
    public void dispose() {        
    }

    public void init(IWorkbenchWindow window) {
		activeWindow = window;
	}
	
	@Override
	public void run(IAction action) {
		
		try {
			Shell shell = activeWindow.getShell();
			RSSilabsActivationHandler activation = new RSSilabsActivationHandler(shell, new LicenseManager());
			String menuName = action.getText();
			// The title is the label cut at its first dot, e.g. "Register..." becomes "Register";
			// a label starting with a dot is kept whole.
			int dot = menuName.indexOf('.');
			if ( dot > 0 ) {
				menuName = menuName.substring(0, dot);
			}
			String menuId = action.getId();
			// The action is the last dot-separated part of the id, e.g. "a.b.register" gives
			// "register"; an id without a dot is used as is.
			String id = menuId.substring(menuId.lastIndexOf('.') + 1);
			activation.handleAction(id, menuName);			
		} catch (Exception e) {} 
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {

	}
}
