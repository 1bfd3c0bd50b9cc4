/*
 * Reads MAC addresses and system identification lines on Linux for the NetworkInfo base class,
 * which supplies runConsoleCommand. The protected getters name the ifconfig command, the line
 * delimiter and the marker word before a MAC, so OSXNetworkInfo can reuse the parsing with other
 * values. parseMacAddress scans the ifconfig output for that marker, and parseSerialNumbers
 * collects the uname output lines behind a fixed first entry.
 */
package com.fenvavio.redsuite.silabs.handler.utils;

import com.fenvavio.redsuite.silabs.Activator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class LinuxNetworkInfo extends NetworkInfo {

	protected String getIPConfigCommand() {
		return "/sbin/ifconfig -a";
	}

	protected String getUnameCommand() {
		return "uname -snrmpio";
	}

	protected String getTokenDelimiter() {
		return "\n";
	}

	protected String getMacPrefixString() {
		return "HWaddr";
	}

	

	/**
	 * Only the length is checked: seventeen characters fits six colon-separated hex pairs such as
	 * 00:1A:2B:3C:4D:5E, so any text after the address on the same line makes the candidate fail.
	 */
	private final boolean isMacAddress(String macAddressCandidate) {
		if (macAddressCandidate.length() != 17)
			return (false);

		return true;
	}

	public String parseDomain(String hostname) throws ParseException {
		return "";
	}
	
	protected String[] parseMacAddress() throws ParseException {
		ArrayList<String> macs = new ArrayList<String>();
		String ipConfigResponse = null;		
		try {
			ipConfigResponse = runConsoleCommand(getIPConfigCommand());
		} catch (IOException e) {
			e.printStackTrace();
			// A failed command becomes a ParseException at offset 0 carrying the IO message.
			throw new ParseException(e.getMessage(), 0);
		}
		StringTokenizer tokenizer = new StringTokenizer(ipConfigResponse, getTokenDelimiter());
		String line, macAddressCandidate;
		int macAddressPosition;
		String macPrefix = getMacPrefixString();
		while (tokenizer.hasMoreTokens()) {
			line = tokenizer.nextToken().trim();
			macAddressPosition = line.indexOf(macPrefix);
			if (macAddressPosition < 0)
				continue;
			// The candidate is everything after the marker on the line, e.g. "HWaddr
			// 00:1A:2B:3C:4D:5E" yields the address alone.
			macAddressCandidate = line.substring(macAddressPosition + macPrefix.length())
					.trim();
			if (isMacAddress(macAddressCandidate))
				macs.add(macAddressCandidate);
		}
		// Finding no address is an error, reported with the full command output.
		if (macs.size() == 0) {
			ParseException e = new ParseException(
					"Cannot read MAC address from [" + ipConfigResponse + "]",
					0);
			e.printStackTrace();
			throw e;
		}

		String[] macAddresses = new String[macs.size()];
		macs.toArray(macAddresses);
		return macAddresses;
	}

	private static final String NONE = "None";
	/**
	 * The list always starts with "None", so it is never empty even when uname fails; each output
	 * line follows, trimmed and with commas turned into spaces.
	 */
	protected String[] parseSerialNumbers() {
		ArrayList<String> serials = new ArrayList<String>();
		serials.add(NONE);
		final String[] scripts = new String[] { getUnameCommand() };

		for ( int i = 0; i < scripts.length; i++ ) {
			try {
		        // exec(String) splits the command string on whitespace and runs it without a
		        // shell.
		        Process p = Runtime.getRuntime().exec(scripts[i]);
		        BufferedReader input = new BufferedReader(
		        		new InputStreamReader(p.getInputStream()));
		        String line;
		        while ((line = input.readLine()) != null) {
		        	line = line.trim().replaceAll(",", " ");
		        	serials.add(line);
		        }
		        input.close();
			} catch (Exception e) {
				Activator.getDefault().log(scripts[i], e);
			}
		}
		return serials.toArray(new String[serials.size()]);
	}
	
	
	
}
