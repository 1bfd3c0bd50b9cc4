/*
 * Checks the started plug-in against fixed product data. The @BeforeAll step calls TestIDE.start,
 * which starts the IDE and opens its main window only on the first call in the JVM, so this class
 * shares one IDE with the other test classes. The activator and the configuration are reached
 * through static lookups, and the configuration's lookup goes through the running platform's
 * extension registry, so start must come first. The preference test drives the real Window menu
 * and reads the window it opens through TestIDE's SWT helpers.
 */
package com.fenvavio.redsuite.silabs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvavio.utils.config.AbstractConfigurationSettings;
import com.fenvavio.utils.config.IQSEntryInternal;
import com.fenvavio.utils.config.ProductConfiguration;
import com.fenvavio.utils.license.extension.IUpgradeCheck;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

/**
 * The plug-in as the IDE starts it, and the configuration, upgrade check and preference page it reads.
 */
class PluginTest {

	@BeforeAll
	static void start() throws Exception {
		TestIDE.start();
	}

	@Test
	void hostStartsTheActivator() {
		Activator plugin = Activator.getDefault();
		// Bundle.ACTIVE is reached only once the bundle's start has returned, so this shows that
		// the IDE ran the activator.
		assertEquals(Bundle.ACTIVE, plugin.getBundle().getState());
		assertEquals(new Version(1, 0, 0), plugin.getBundle().getVersion());
		assertEquals("com.fenvavio.redsuite.silabs", plugin.getPluginID());
	}

	@Test
	void productConfiguration() {
		AbstractConfigurationSettings configuration = ProductConfiguration.getConfiguration();
		assertEquals("Demo Studio 10", ProductConfiguration.getProductName(true, true));
		assertEquals("Demo Studio", configuration.getProductName(true));
		assertEquals("demo_studio", configuration.getLicenseName());
		for (int size = 0; size < 3; size++) {
			// Sizes 0, 1 and 2 must give images 16, 32 and 64 pixels wide, as 16 << size doubles
			// the width at each step.
			assertEquals(16 << size, configuration.getProductImage(size).getBounds().width);
		}
		// Entries are hidden by nature and id: a C++ blinky and a C freertos_blinky are hidden,
		// while a C blinky and a C entry with a null id stay visible, so the configuration must
		// accept an entry with no id.
		assertFalse(configuration.isEntryVisible(entry(true, "blinky")));
		assertFalse(configuration.isEntryVisible(entry(false, "freertos_blinky")));
		assertTrue(configuration.isEntryVisible(entry(false, "blinky")));
		assertTrue(configuration.isEntryVisible(entry(false, null)));
	}

	/**
	 * Builds an entry from just the two members the interface declares, returning the captured cpp
	 * and id.
	 */
	private static IQSEntryInternal entry(boolean cpp, String id) {
		return new IQSEntryInternal() {
			public boolean isCppNature() {
				return cpp;
			}

			public String getId() {
				return id;
			}
		};
	}

	@Test
	void upgradeCheck() {
		IUpgradeCheck check = ProductConfiguration.getConfiguration().getUpgradeCheck();
		assertEquals("http://www.vendor.example/demo_studio/upgrade", check.getUpgradeURL().toExternalForm());
		// The true form puts the URL's text in a plain sentence; the false form wraps the same URL
		// in an HTML link labelled with the vendor name.
		assertEquals("Visit " + check.getUpgradeURL() + " for upgrade information", check.getUpgradeMessage(true));
		assertEquals("Visit <a href=\"" + check.getUpgradeURL() + "\">Example Tools Ltd</a> for upgrade information", check.getUpgradeMessage(false));
	}

	@Test
	void preferencePageShowsTheProduct() {
		// Holds the window text written by the answer callback, which runs on the display's timer
		// rather than in this method.
		AtomicReference<String> shown = new AtomicReference<>();
		// The answer is queued before the menu is chosen, since select runs the menu action at
		// once and a window that the action opens and waits on can be read and closed only by a
		// timer already queued.
		TestIDE.answer("Preferences", shell -> {
			shown.set(TestIDE.text(shell));
			shell.close();
		});
		TestIDE.select("Window", "Preferences");
		// The page text is passed as the failure message, so a failing run shows what the page
		// said.
		assertTrue(shown.get().contains("To select a preference page for Demo Studio, expand the category list"), shown.get());
	}
}
