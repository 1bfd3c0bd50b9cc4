/*
 * Round-trips a block through a folder: a fresh JUnit temporary folder holds no license, so
 * loading first must fail with "License not found"; a block built from this machine is then
 * stored, loaded back and compared by serial, and must match another block built anew.
 */
package com.fenvavio.redsuite.silabs.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvavio.redsuite.silabs.TestIDE;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The System Information Block that a license file holds.
 */
class SystemInfoBlockTest {

	@BeforeAll
	static void start() throws Exception {
		TestIDE.start();
	}

	@Test
	void storedBlockLoadsBackWithTheSameSerialAndMatchesThisMachine(@TempDir java.nio.file.Path dir) throws Exception {
		IPath folder = new Path(dir.toString());
		SystemInfoBlock current = new SystemInfoBlock();
		assertEquals("License not found", assertThrows(Exception.class, () -> new SystemInfoBlock(folder)).getMessage());
		current.store(folder);
		SystemInfoBlock loaded = new SystemInfoBlock(folder);
		assertEquals(current.getSerial(), loaded.getSerial());
		// The serial is groups of four lower-case hex digits joined by dashes, such as 1a2b-3c4d.
		assertTrue(loaded.getSerial().matches("[0-9a-f]{4}(-[0-9a-f]{4})*"), loaded.getSerial());
		assertTrue(loaded.matches(new SystemInfoBlock()));
	}
}
