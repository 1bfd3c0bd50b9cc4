/*
 * Reuses the Linux ifconfig parsing on macOS, where the MAC follows the word ether and uname drops
 * the -i and -o flags.
 */
package com.fenvavio.redsuite.silabs.handler.utils;

public class OSXNetworkInfo extends LinuxNetworkInfo {

	protected String getIPConfigCommand() {
		return "/sbin/ifconfig -a";
	}

	protected String getUnameCommand() {
		return "uname -snrmp";
	}

	protected String getTokenDelimiter() {
		return "\n";
	}

	protected String getMacPrefixString() {
		return "ether";
	}

}
