/*
 * Walks the License menu through one license's life: no license, registration, a cancelled
 * re-registration, refused activations, then checks of the result. The tests share state through
 * the license file under LICENSE_HOME, which TestIDE.start empties only when it first starts the
 * IDE in the JVM, so each step relies on the ones before it. The OrderAnnotation orderer runs them
 * by @Order; the tests that share order 5 run after all earlier ones, in an order JUnit chooses.
 */
package com.fenvavio.redsuite.silabs.handler.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvavio.redsuite.silabs.TestIDE;
import com.fenvavio.redsuite.silabs.handler.UNACTIVATED;
import com.fenvavio.utils.ide.StandInIDE;
import com.fenvavio.utils.license.LicenseManager;
import com.fenvavio.utils.license.extension.ILicenseHandler;
import com.fenvavio.utils.license.types.AbstractLicense;
import com.fenvavio.utils.license.types.UNREGISTERED;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The License menu's jobs, chosen from the stand-in IDE's menu, from no license on.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LicenseJobsTest {

	/**
	 * The IDE's main window; the first test answers a window by this same title, which find can
	 * match only because it skips main itself.
	 */
	private static Shell main;
	/**
	 * The license handler, asked for the current license and for this machine's serial.
	 */
	private static ILicenseHandler handler;

	@BeforeAll
	static void start() throws Exception {
		main = TestIDE.start();
		handler = new LicenseManager().getLicenseInfo().getLicenseHandler();
	}

	/**
	 * getLicenseType reports the license by throwing it as an AbstractLicense; a normal return
	 * means nothing was reported and fails the test.
	 */
	private static AbstractLicense license() {
		try {
			handler.getLicenseType();
		} catch (AbstractLicense e) {
			return e;
		}
		throw new AssertionError("No license thrown");
	}

	/**
	 * Chooses License > item, answers the window titled title, and returns what it showed.
	 */
	private static String choose(String item, String title, Consumer<Shell> answer) {
		// Starts empty rather than null, so a window that never shows gives a failed contains
		// check instead of a NullPointerException.
		AtomicReference<String> shown = new AtomicReference<>("");
		TestIDE.answer(title, shell -> {
			// The title goes first on its own line so that tests can check it, as the Display
			// License test does.
			shown.set(shell.getText() + "\n" + TestIDE.text(shell));
			answer.accept(shell);
		});
		// Queued before select, since the menu action runs inside select and any window it opens
		// and waits on can only be answered from the timer.
		TestIDE.select("License", item);
		return shown.get();
	}

	/**
	 * Returns what the view titled title shows, and closes it.
	 */
	private static String view(String title) {
		Shell view = TestIDE.find(title);
		String shown = TestIDE.text(view);
		// Disposed so that a later find with the same title cannot return this view again.
		view.dispose();
		return shown;
	}

	@Test
	@Order(1)
	void noLicenseIsUnregisteredAndShownAtStart() {
		// LICENSE_HOME was emptied when the IDE started, so no license file exists yet.
		assertInstanceOf(UNREGISTERED.class, license());
		AtomicReference<String> shown = new AtomicReference<>("");
		TestIDE.answer(main.getText(), shell -> {
			shown.set(TestIDE.text(shell));
			TestIDE.press(shell, "OK");
		});
		// The check runs here and opens a window with the main window's title, which the queued
		// answer reads and closes with OK.
		StandInIDE.checkLicense(main);
		assertTrue(shown.get().contains("License type: UNREGISTERED"), shown.get());
	}

	@Test
	@Order(2)
	void registerStoresTheLicenseAndShowsTheRegistrationPage() throws Exception {
		// The expected serial is the machine serial with -NXLX added, such as 1a2b-3c4d-NXLX.
		String serial = handler.getCurrentSerial() + "-NXLX";
		assertTrue(serial.matches("[0-9a-f]{4}(-[0-9a-f]{4})*-NXLX"), serial);
		String shown = choose("Register...", "Register", shell -> {
			// Copying first lets the clipboard check below see the serial; OK then stores the
			// license and opens the registration page.
			TestIDE.press(shell, "Copy Serial Number to clipboard");
			TestIDE.press(shell, "OK");
		});
		assertTrue(shown.contains(serial), shown);
		// The registration page opens in a view titled Welcome, with the serial as the query value
		// of its link.
		assertTrue(view("Welcome").contains("http://www.vendor-portal.example/pages/IDE-Activation.aspx?SerialNumber=" + serial));
		Clipboard clipboard = new Clipboard(Display.getDefault());
		assertEquals(serial, clipboard.getContents(TextTransfer.getInstance()));
		clipboard.dispose();
		// The license file sits in a folder named by the license name that PluginTest checks,
		// under that name with .lic added.
		assertTrue(Files.exists(Path.of(System.getenv("LICENSE_HOME"), "demo_studio", "demo_studio.lic")));
		AbstractLicense license = license();
		// Registered but not yet activated, so the license text shows no activation code.
		assertInstanceOf(UNACTIVATED.class, license);
		assertTrue(license.toString().contains("Activation code: not available"), license.toString());
	}

	@Test
	@Order(3)
	void registeringAgainAsksBeforeOverwriting() throws Exception {
		// The file's modification time before the dialog; an equal time afterwards shows that
		// Cancel left the stored registration unwritten.
		long stored = Files.getLastModifiedTime(Path.of(System.getenv("LICENSE_HOME"), "demo_studio", "demo_studio.lic")).toMillis();
		String asked = choose("Register...", "Register", shell -> TestIDE.press(shell, "Cancel"));
		assertTrue(asked.contains("This will overwrite your existing registration."), asked);
		assertEquals(stored, Files.getLastModifiedTime(Path.of(System.getenv("LICENSE_HOME"), "demo_studio", "demo_studio.lic")).toMillis());
	}

	/**
	 * Types the code into Activate and returns what the window titled reply showed then.
	 */
	private static String activate(String code, String reply) {
		// Holds the reply window's text; the text that choose returns is not used.
		AtomicReference<String> shown = new AtomicReference<>("");
		choose("Activate...", "Activate", shell -> {
			TestIDE.type(shell, code);
			// The reply's answer is queued before OK, since pressing OK runs the activation at
			// once and opens the reply inside this callback.
			TestIDE.answer(reply, box -> {
				shown.set(TestIDE.text(box));
				TestIDE.press(box, "OK");
			});
			TestIDE.press(shell, "OK");
		});
		return shown.get();
	}

	@Test
	@Order(4)
	void activateRefusesAWrongOrEmptyCode() {
		// A well-formed but wrong code, then an empty one; both must be refused.
		for (String code : new String[] { "0123-4567-89ab-cdef", "" }) {
			String error = activate(code, "Activate");
			assertTrue(error.contains("Invalid activation code"), code + ": " + error);
		}
		// After both refusals the stored license is still unactivated.
		assertInstanceOf(UNACTIVATED.class, license());
	}

	@Test
	@Order(5)
	void vendorCheckShowsTheStoredLicense() throws Exception {
		String path = Path.of(System.getenv("LICENSE_HOME"), "demo_studio", "demo_studio.lic").toString();
		// Typing the stored file's path instead of a code shows that file's details in a window
		// titled with the path.
		String details = activate(path, path);
		// The newline after the serial checks that the stored serial is exactly the machine
		// serial, with nothing such as the -NXLX suffix after it.
		assertTrue(details.contains("Serial: " + handler.getCurrentSerial() + "\n"), details);
	}

	@Test
	@Order(5)
	void displayShowsTheLicense() {
		String shown = choose("Display License...", "Display License", shell -> TestIDE.press(shell, "OK"));
		assertTrue(shown.startsWith("Display License\n"), "the title is the menu label cut at its first dot: " + shown);
		assertTrue(shown.contains("License type: UNACTIVATED (Activation not completed)"), shown);
	}

	@Test
	@Order(5)
	void upgradeAndForumOpenTheirPages() {
		TestIDE.select("License", "Upgrade...");
		String upgrade = view("Upgrade");
		// TestIDE.text gives a line per label, so the link follows its caption on the next line.
		assertTrue(upgrade.contains("Purchase an upgrade\nhttp://www.toolmaker.example/products/upgrade"), upgrade);
		TestIDE.select("License", "Support Forum...");
		assertTrue(view("Support Forum").contains("http://www.vendor-portal.example/support/pages/default.aspx"));
	}

	@Test
	@Order(5)
	void supportShowsProductAndLicense() throws Exception {
		String shown = choose("Support...", "Support", shell -> TestIDE.press(shell, "OK"));
		assertTrue(shown.contains("Support and product information"), shown);
		assertTrue(shown.contains("Product: Demo Studio\nVersion: 10.0.0"), shown);
		assertTrue(shown.contains("License type: UNACTIVATED"), shown);
		assertTrue(shown.contains(handler.getCurrentSerial()), shown);
		assertTrue(shown.contains("support@vendor.example"), shown);
	}

	@Test
	@Order(5)
	void emailBuildsAnEncodedMailtoLinkAndReportsAFailedLaunch() {
		// The reply window is found by its title, which begins with the mailto link itself.
		String link = choose("Email Support...", "mailto:", shell -> TestIDE.press(shell, "OK"));
		// Spaces are encoded as %20 and newlines as %0A, so a space in the product name becomes
		// %20 and the body starts with an empty line.
		assertTrue(link.startsWith("mailto:support@vendor.example?subject=Support%20request%20for%20Demo%20Studio%20(UNACTIVATED%20license)"
				+ "&body=%0AProduct%20details:%0AProduct:%20Demo%20Studio%0A"), link);
		// The window's first line is its title, so the whole link up to there must hold no raw
		// space.
		assertFalse(link.substring(0, link.indexOf('\n')).contains(" "), link);
		// The test requires the launch to fail and the same window to report that failure.
		assertTrue(link.contains("Failed to launch Email client"), link);
	}
}
