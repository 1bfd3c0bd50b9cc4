package com.fenvavio.redsuite.silabs;

import com.fenvavio.utils.ide.StandInIDE;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Starts the stand-in IDE once for all tests, with an empty license folder, and answers and reads
 * its windows through SWT.
 */
public class TestIDE {

	private static Shell main;

	public static synchronized Shell start() throws Exception {
		if (main == null) {
			Path license = Path.of(System.getenv("LICENSE_HOME"));
			if (Files.exists(license)) {
				try (var files = Files.walk(license)) {
					files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
			}
			Display display = Display.getDefault();
			StandInIDE.start(new File("target/ide-test"));
			main = StandInIDE.open(display);
		}
		return main;
	}

	/**
	 * Selects an item of the main window's menus, as a user does.
	 */
	public static void select(String menu, String item) {
		for (MenuItem header : main.getMenuBar().getItems()) {
			if (header.getText().equals(menu)) {
				for (MenuItem entry : header.getMenu().getItems()) {
					if (entry.getText().equals(item)) {
						entry.notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
			}
		}
		throw new AssertionError("No menu item " + menu + " > " + item);
	}

	/**
	 * Answers the next window titled so (see find) once it shows; a window that is not the one awaited
	 * is closed after ten seconds, so that no test hangs.
	 */
	public static void answer(String title, Consumer<Shell> answer) {
		Display display = Display.getDefault();
		long end = System.currentTimeMillis() + 10000;
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			Shell shell = find(title);
			if (shell != null) {
				answer.accept(shell);
			} else if (System.currentTimeMillis() < end) {
				display.timerExec(100, poll[0]);
			} else if (display.getActiveShell() != null && display.getActiveShell() != main) {
				display.getActiveShell().close();
			}
		};
		display.timerExec(100, poll[0]);
	}

	/**
	 * Returns a visible window, not the main one, whose title starts with this one, or null.
	 */
	public static Shell find(String title) {
		for (Shell shell : Display.getDefault().getShells()) {
			if (shell != main && shell.getText().startsWith(title) && shell.isVisible()) {
				return shell;
			}
		}
		return null;
	}

	/**
	 * Returns the text of every label and text field in the control, a line each.
	 */
	public static String text(Control control) {
		StringBuilder sb = new StringBuilder();
		if (control instanceof Label) {
			sb.append(((Label) control).getText()).append('\n');
		} else if (control instanceof Text) {
			sb.append(((Text) control).getText()).append('\n');
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				sb.append(text(child));
			}
		}
		return sb.toString();
	}

	/**
	 * Presses the button with this label; a check box is ticked.
	 */
	public static boolean press(Composite parent, String label) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && label.equals(((Button) child).getText())) {
				((Button) child).setSelection(true);
				child.notifyListeners(SWT.Selection, new Event());
				return true;
			} else if (child instanceof Composite && press((Composite) child, label)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Types into the first text field that can be edited.
	 */
	public static boolean type(Composite parent, String value) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Text && ((Text) child).getEditable()) {
				((Text) child).setText(value);
				return true;
			} else if (child instanceof Composite && type((Composite) child, value)) {
				return true;
			}
		}
		return false;
	}
}
