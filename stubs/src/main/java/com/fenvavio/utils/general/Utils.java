/*
 * Stand-in for the vendor's common plug-in: operating system checks.
 */
package com.fenvavio.utils.general;

public class Utils {

	private static final String OS = System.getProperty("os.name");

	public static boolean isLinux() {
		return OS.startsWith("Linux");
	}

	public static boolean isWindows() {
		return OS.startsWith("Windows");
	}

	public static boolean isWindowsXP() {
		return OS.equals("Windows XP");
	}

	public static boolean isMacOSX() {
		return OS.startsWith("Mac");
	}
}
