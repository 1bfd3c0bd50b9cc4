/*
 * Manages this product's license and activation files. A license file holds a SystemInfoBlock
 * describing a machine, and activation writes a scrambled file whose second semicolon-separated
 * field is the activation code for that block. getLicenseType evaluates the state once, caches it
 * in currentLicense and reports it by throwing an AbstractLicense subclass; activate and
 * storeCurrent clear that cache so the next query evaluates again. Both files sit in a directory
 * chosen from CRT_LICENSE_PATH or a platform default.
 */
package com.fenvavio.redsuite.silabs.handler;

import com.fenvavio.redsuite.silabs.handler.utils.FileUtils;
import com.fenvavio.utils.bfutils.SecbfInputStreamC;
import com.fenvavio.utils.bfutils.SecbfKS;
import com.fenvavio.utils.bfutils.SecbfOutputStreamC;
import com.fenvavio.utils.config.ProductConfiguration;
import com.fenvavio.utils.general.Utils;
import com.fenvavio.utils.license.extension.ILicenseHandler;
import com.fenvavio.utils.license.types.AbstractLicense;
import com.fenvavio.utils.license.types.FULL;
import com.fenvavio.utils.license.types.UNREGISTERED;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Random;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Methods to configure product specific license activities.
 */
public class RSSilabsLicense {

	/**
	 * Negative reasons mark a mismatch and positive ones a missing file or code; the handler
	 * treats every nonzero reason as serious.
	 */
	private static final int OK = 0;
	private static final int BAD_ACTIVATION_CODE = -2;
	private static final int BAD_LICENSE_CODE = -1;
	private static final int NO_ACTIVATION_CODE = 2;
	private static final int NO_LICENSE_CODE = 1;
	private static final int READ_BUFFER_SIZE = 1024;
	private static final String ALLUSERSPROFILE = "ALLUSERSPROFILE";
	private static final String PUBLIC = "PUBLIC";
	private static final String CRT_LICENSE_PATH = "CRT_LICENSE_PATH";
	/**
	 * Fixed at class load: Linux uses /usr/share and every other system uses /Users/Shared, which
	 * getPublicDir consults only on Linux and macOS.
	 */
	private static final String MAC_LINUX_LICENSE_DIR = (Utils.isLinux() ? "/usr/share" : "/Users/Shared");
	private static final String HOME = "HOME";
	private static final String ACTIVATION_EXT = "acc";

	/**
	 * Used only for the random numbers that surround the activation code in the activation file.
	 */
	Random random = new Random(System.currentTimeMillis());
	private AbstractLicense currentLicense = null;
	private ILicenseHandler licenseHandler;
	/**
	 * Stays null when loading fails, so getInfoBlock retries on its next call.
	 */
	private SystemInfoBlock licenseBlock = null;

	public RSSilabsLicense(ILicenseHandler licenseHandler) {
		this.licenseHandler = licenseHandler;
	}

	public void activate(String activationCode) throws Exception {
		SystemInfoBlock license = getInfoBlock();
		if (license == null) {
			throw new Exception("No license to activate.");
		}
		// The code must equal the hyphenated MD5 of the stored block's SHA-1 serial, the same
		// value licValidate prints.
		if (license.matches(activationCode)) {
			byte[] bytes = (new SecbfKS(0)).getBytes();
			// Opening fails if the directory is missing; storeCurrent creates it through
			// SystemInfoBlock.store.
			FileOutputStream outFile = new FileOutputStream(getActivationPath().toFile());
			SecbfOutputStreamC out = new SecbfOutputStreamC(bytes, 0, bytes.length, outFile);
			// The code is written as random;code;random so that it lands at field index 1, where
			// loadActivationCode reads it back.
			String code = String.format("%d;%s;%d", random.nextInt(), activationCode, random.nextInt());
			out.write(code.getBytes());
			out.close();
			outFile.close();
			FileUtils.makeWritable(getActivationPath().toOSString());
			// Clearing the cache makes the next getLicenseType call read the new activation file.
			currentLicense = null;
		} else {
			throw new Exception("Invalid activation code");
		}
	}

	private byte[] append(byte[] original, byte[] add, int addLen) {
		// Only addLen bytes of add are copied, so a partly filled read buffer adds only the bytes
		// actually read.
		byte[] newBytes = new byte[original.length + addLen];
		System.arraycopy(original, 0, newBytes, 0, original.length);
		System.arraycopy(add, 0, newBytes, original.length, addLen);
		return newBytes;
	}

	public String getActivationCode() {
		String code = null;
		File activationFile = getActivationPath().toFile();
		// The result is null when the file is missing or cannot be read, and an empty string when
		// the file has fewer than two fields.
		if (activationFile.exists()) {
			try {
				code = loadActivationCode(activationFile);
			} catch (Exception e) {
			}
		}
		return code;
	}

	/**
	 * Returns the activation path (The activation file when made will be stored here).
	 *
	 * @return IPath path of activation file.
	 */
	private IPath getActivationPath() {
		return SystemInfoBlock.getFilePath(getPublicDir(), ACTIVATION_EXT);
	}

	private SystemInfoBlock getCurrentInfo() {
		return new SystemInfoBlock();
	}

	public String getCurrentSerial() throws Exception {
		return getCurrentInfo().getSerial();
	}

	private SystemInfoBlock getInfoBlock() {
		if (licenseBlock == null) {
			try {
				licenseBlock = new SystemInfoBlock(getPublicDir());
			} catch (Exception ex) {
			}
		}
		return licenseBlock;
	}

	public void getLicenseType() throws AbstractLicense {
		// The checks run in order: license file, then activation code, then code against the
		// stored block, then stored block against this machine. The method never returns normally,
		// since the cached result is always thrown.
		if (currentLicense == null) {
			SystemInfoBlock license = getInfoBlock();
			String activationCode = getActivationCode();
			if (license != null) {
				if (activationCode != null) {
					if (license.matches(activationCode)) {
						// A block matches this machine when at least one MAC address or serial
						// number appears in both.
						if (license.matches(getCurrentInfo())) {
							currentLicense = new FULL(licenseHandler, OK, null, Calendar.getInstance(), null);
						} else {
							/* Serials and mac's do not match ie license does not match this system. */
							currentLicense = new UNREGISTERED(licenseHandler, BAD_LICENSE_CODE, null);
						}
					} else {
						/* No hash match ie bad activation code. */
						currentLicense = new UNREGISTERED(licenseHandler, BAD_ACTIVATION_CODE, null);
					}
				} else {
					/* No activation code. */
					currentLicense = new UNACTIVATED(licenseHandler, NO_ACTIVATION_CODE, null);
				}
			} else {
				/* No license file. */
				currentLicense = new UNREGISTERED(licenseHandler, NO_LICENSE_CODE, null);
			}
		}
		throw currentLicense;
	}

	/**
	 * Returns an IPath of the system's/user's public/home folder.
	 * @return IPath of public/home directory with the product name appended.
	 */
	private IPath getPublicDir() {
		String publicDir = null;
		// When CRT_LICENSE_PATH is set, its value is treated as the name of another environment
		// variable, and that variable's value is used as the directory.
		String publicEnv = System.getenv(CRT_LICENSE_PATH);
		if (publicEnv == null) {
			if (Utils.isWindows()) {
				publicEnv = PUBLIC;
				// Windows XP takes the directory from ALLUSERSPROFILE and later Windows from
				// PUBLIC.
				if (Utils.isWindowsXP()) {
					publicEnv = ALLUSERSPROFILE;
				}
			} else if (Utils.isLinux() || Utils.isMacOSX()) {
				File pd = new File(MAC_LINUX_LICENSE_DIR);
				// If the shared directory is missing, the user's HOME is used instead.
				if (pd.isDirectory()) {
					publicDir = MAC_LINUX_LICENSE_DIR;
				} else {
					publicEnv = HOME;
				}
			}
		}

		if (publicDir == null) {
			publicDir = System.getenv(publicEnv);
		}
		// The product name is appended here and again by getFilePath as the file name, so product
		// Tool on Linux gives /usr/share/Tool/Tool.lic.
		return new Path(publicDir).append(ProductConfiguration.getProductName());
	}

	private String loadActivationCode(File activationFile) throws Exception {
		byte[] bytes = (new SecbfKS(0)).getBytes();
		FileInputStream inFile = new FileInputStream(activationFile);
		SecbfInputStreamC in = new SecbfInputStreamC(bytes, 0, bytes.length, inFile);
		byte[] loaded = new byte[0];
		byte[] buffer = new byte[READ_BUFFER_SIZE];
		int len;
		// Reading stops only at end of stream (-1); a zero-length read adds nothing and the loop
		// continues.
		while ((len = in.read(buffer)) >= 0) {
			loaded = append(loaded, buffer, len);
		}
		in.close();
		inFile.close();
		/* Activation code is second field */
		String[] parts = new String(loaded).trim().split(";");
		if (parts.length >= 2) {
			return parts[1].trim();
		}
		return new String();
	}

	/**
	 * Store SibData to the appropriate file for loading
	 * @return Unique serial identifier (dash separated)
	 * @throws Exception
	 */
	public String storeCurrent() throws Exception {
		// The current machine's block is written first and then loaded back from disk, so
		// licenseBlock holds what a later run will read.
		licenseBlock = getCurrentInfo().store(getPublicDir());
		licenseBlock = new SystemInfoBlock(getPublicDir());
		File activation = getActivationPath().toFile();
		if (activation.exists()) {
			// Deleting the activation file means the newly stored block must be activated again.
			activation.delete();
		}
		/* Refresh license */
		currentLicense = null;
		// The serial is computed from the reloaded block, not from the in-memory one.
		return licenseBlock.getSerial();
	}
}
