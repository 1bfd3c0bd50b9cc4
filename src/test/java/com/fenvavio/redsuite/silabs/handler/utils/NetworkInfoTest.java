/*
 * Each case subclasses a reader and overrides getIPConfigCommand with an echo of a sample line, so
 * the parser reads fixed output; the Linux reader takes the address after HWaddr, the OS X one
 * after ether. Runtime.exec runs echo without a shell, so an echo program must be on the PATH.
 */
package com.fenvavio.redsuite.silabs.handler.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

/**
 * The MAC addresses read from the output of ifconfig, here a command that prints a sample line.
 */
class NetworkInfoTest {

	@Test
	void macAddressIsReadAfterThePrefixOfEachSystem() throws Exception {
		assertArrayEquals(new String[] { "00:1a:2b:3c:4d:5e" }, new LinuxNetworkInfo() {
			protected String getIPConfigCommand() {
				return "echo eth0 Link encap:Ethernet HWaddr 00:1a:2b:3c:4d:5e";
			}
		}.parseMacAddress());
		assertArrayEquals(new String[] { "02:fc:00:00:00:01" }, new OSXNetworkInfo() {
			protected String getIPConfigCommand() {
				return "echo ether 02:fc:00:00:00:01";
			}
		}.parseMacAddress());
	}

	@Test
	void outputWithoutThePrefixIsAParseError() {
		ParseException e = assertThrows(ParseException.class, () -> new LinuxNetworkInfo() {
			protected String getIPConfigCommand() {
				return "echo inet 127.0.0.1";
			}
		}.parseMacAddress());
		// The message quotes the whole output in brackets, including the newline that echo adds.
		assertTrue(e.getMessage().contains("[inet 127.0.0.1\n]"), e.getMessage());
	}
}
