package com.fenvavio.redsuite.silabs.handler.utils;

import com.fenvavio.utils.general.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

/**
 * Reads this machine's MAC addresses and system identifiers through the console commands of its
 * operating system.
 */
public abstract class NetworkInfo {

	/**
	 * Returns the MAC addresses of this machine.
	 *
	 * @throws Exception when none can be read, or on an operating system with no reader
	 */
	public static String[] getMacAddress() throws Exception {
		return getNetworkInfo().parseMacAddress();
	}

	/**
	 * Returns the system identifiers of this machine.
	 *
	 * @throws Exception on an operating system with no reader
	 */
	public static String[] getSerialNumbers() throws Exception {
		return getNetworkInfo().parseSerialNumbers();
	}

	private static NetworkInfo getNetworkInfo() throws Exception {
		if (Utils.isLinux()) {
			return new LinuxNetworkInfo();
		} else if (Utils.isMacOSX()) {
			return new OSXNetworkInfo();
		}
		throw new Exception("No network information for " + System.getProperty("os.name"));
	}

	protected abstract String[] parseMacAddress() throws ParseException;

	protected abstract String[] parseSerialNumbers();

	/**
	 * Runs a console command.
	 *
	 * @param command the command and its arguments, separated by spaces
	 * @return the command's whole output
	 */
	protected String runConsoleCommand(String command) throws IOException {
		Process process = Runtime.getRuntime().exec(command);
		try (InputStream in = process.getInputStream()) {
			return new String(in.readAllBytes());
		}
	}
}
