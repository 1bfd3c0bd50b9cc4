package com.fenvavio.redsuite.silabs.handler.utils;

import com.fenvavio.utils.general.Reporter;
import com.fenvavio.utils.general.Utils;

import java.io.IOException;

public class FileUtils {

	/**
	 * Uses the array form of exec, so a path with spaces stays one argument. It does not wait for
	 * chmod to finish. Other platforms are left untouched.
	 */
	public static void makeWritable(String path) {
		// On Linux, make the file readable and writable by everyone
		if (Utils.isLinux()) {
			try {
				Runtime.getRuntime().exec(new String[] { "chmod", "666", path });
			} catch (IOException e) {
				Reporter.log(e);
			}
		}
	}
}
