package com.fenvavio.redsuite.silabs.handler;

import com.fenvavio.redsuite.silabs.Activator;
import com.fenvavio.redsuite.silabs.handler.utils.FileUtils;
import com.fenvavio.redsuite.silabs.handler.utils.MiscUtils;
import com.fenvavio.utils.bfutils.BinConverter;
import com.fenvavio.utils.bfutils.SecbfInputStreamC;
import com.fenvavio.utils.bfutils.SecbfKS;
import com.fenvavio.utils.bfutils.SecbfOutputStreamC;
import com.fenvavio.utils.config.ProductConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Random;

import org.eclipse.core.runtime.IPath;
import org.osgi.framework.Version;

/**
 * Methods to get system information to be used for a licensing system.<br>
 * A System Information Block (SIB) is used to serialise and unserialise the system information.<br>
 */
public class SystemInfoBlock {

	private static final int READ_BUFFER_SIZE = 1024;
	private static final int MIN_SIB_LENGTH = 256;
	private static final int SIB_POS_MAGIC = 1;
	private static final int SIB_POS_MAC = 2;
	private static final int SIB_POS_DISK = 3;
	private static final int SIB_LENGTH = 4;

	private static final String SIB_MAGIC = "SIB_";
	private static final String SUB_SEP = ",";
	private static final String SEP = ";";
	private static final String LICENSE_EXT = "lic";

	public static IPath getFilePath(IPath dir, String ext) {
		// Add product name as file name
		IPath path = dir.append(ProductConfiguration.getProductName());
		path = path.addFileExtension(ext);
		return path;
	}

	Random random = new Random(System.currentTimeMillis());
	String[] macs;
	String[] serials;

	byte[] activation;

	SystemInfoBlock() {
		init(null);
		MiscUtils mu = new MiscUtils();
		try {
			macs = mu.getMacAddresses();
		} catch (Exception e) {
			macs = new String[0];
		}
		try {
			serials = mu.getSerialNumbers();
		} catch (Exception e) {
			Activator.getDefault().log(getClass().getSimpleName(), e);
			serials = new String[] { "None" };
		}
	}

	SystemInfoBlock(File licenseFile) throws Exception {
		load(licenseFile);
	}

	SystemInfoBlock(IPath licDir) throws Exception {
		IPath license = getLicensePath(licDir);
		File licenseFile = license.toFile();
		if (licenseFile.exists()) {
			load(licenseFile);
		} else {
			throw new Exception("License not found");
		}
	}

	private void add(StringBuilder sb, String[] part) {
		for (int i = 0; i < part.length; i++) {
			sb.append(part[i]);
			sb.append(SUB_SEP);
		}
		sb.append(SEP);
	}

	/**
	 * Format a string by breaking it at every four (4) characters.
	 *
	 * @param serial String without dashes.
	 * @return String with dashes added every four (4) chars.
	 */
	String addHyphens(String serial) {
		/* Break string up every four characters. */
		serial = serial.replaceAll(".{4}", "$0-");
		/* Remove end dash. */
		if (serial.endsWith("-")) {
			serial = serial.substring(0, serial.length() - 1);
		}
		return serial;
	}

	private byte[] append(byte[] original, byte[] add, int addLen) {
		byte[] newBytes = new byte[original.length + addLen];
		System.arraycopy(original, 0, newBytes, 0, original.length);
		System.arraycopy(add, 0, newBytes, original.length, addLen);
		return newBytes;
	}

	/**
	 * Methods to mangle the SIB into a serial number.
	 */
	byte[] calcSerial() {
		return calcSum("SHA-1", getSIBString(true).getBytes());
	}

	/**
	 * Perform a message-digest algorithm digest to return a serial number.
	 *
	 * @param algorithm Algorithm used to generate hash value string.
	 * @param serialSource Source bytes the hash value string are generated from.
	 * @return byte[] Mangled hash value bytes for a serial number.
	 */
	byte[] calcSum(String algorithm, byte[] serialSource) {
		byte[] result = (byte[]) null;
		try {
			/* Create a default message digest instance. */
			MessageDigest digest = null;
			digest = MessageDigest.getInstance(algorithm);
			digest.reset();
			result = digest.digest(serialSource);
			return result;
		} catch (NoSuchAlgorithmException e) {
			/* In the event we can't calculate return 256 random bits. */
			return BigInteger.probablePrime(MIN_SIB_LENGTH, new Random()).toByteArray();
		}
	}

	/**
	 * Add sib extension onto a directory.
	 *
	 * @param dir Path to directory where extension is added.
	 * @return IPath path + file extension
	 */
	private IPath getLicensePath(IPath dir) {
		return getFilePath(dir, LICENSE_EXT);
	}

	/**
	 * Get System C\F descrambled as serial number.
	 * Serial will be in [0-9a-f]{4}(-[0-9a-f]{4})* format.
	 *
	 * @return String containing identifying serial.
	 */
	public String getSerial() {
		byte[] md5 = calcSerial();
		return addHyphens(BinConverter.convert(md5));
	}

	String getSIBString(boolean fixed) {
		StringBuilder sb = new StringBuilder();
		if (!fixed) {
			sb.append(random.nextLong());
		}
		sb.append(SEP);
		sb.append(SIB_MAGIC);
		sb.append(SEP);
		add(sb, macs);
		add(sb, serials);
		if (!fixed) {
			sb.append(getFillerString(MIN_SIB_LENGTH - sb.length()));
		}
		return sb.toString();
	}

	private String getFillerString(int length) {
		StringBuilder sb = new StringBuilder();
		Version version = Activator.getDefault().getBundle().getVersion();
		sb.append(Integer.toString(version.getMajor()));
		sb.append(Integer.toString(version.getMinor()));
		sb.append(Integer.toString(version.getMicro()));

		Calendar now = Calendar.getInstance();
		sb.append(String.format("%1$tY%1$tm%1$td", now));
		/* Reuse random var. */
		for (int i = sb.length(); i < length; i++) {
			/*
			 * Pad with random hexadecimal characters.
			 */
			String rnd = Integer.toHexString(random.nextInt());
			sb.append(rnd.charAt(0));
		}

		return sb.substring(0, Math.max(length, 0));
	}

	private String[] getFields(String string) {
		if (string.trim().isEmpty()) {
			return new String[0];
		}
		return string.split(",");
	}

	private void init(String[] sibBits) {
		if (sibBits != null) {
			if (sibBits.length >= SIB_LENGTH) {
				macs = getFields(sibBits[SystemInfoBlock.SIB_POS_MAC]);
				serials = getFields(sibBits[SystemInfoBlock.SIB_POS_DISK]);
			}
		} else {
			macs = new String[0];
			serials = new String[0];
		}
	}

	boolean isEmpty() {
		if (macs.length == 0 && serials.length == 0) {
			return true;
		}
		return false;
	}

	private void load(File licenseFile, byte[] bytes) throws Exception {
		FileInputStream inFile = new FileInputStream(licenseFile);
		SecbfInputStreamC in = new SecbfInputStreamC(bytes, 0, bytes.length, inFile);
		byte[] loaded = new byte[0];
		byte[] buffer = new byte[READ_BUFFER_SIZE];
		int len;
		while ((len = in.read(buffer)) >= 0) {
			loaded = append(loaded, buffer, len);
		}
		in.close();
		inFile.close();
		String sib = new String(loaded);
		String sibBits[] = sib.split(SEP);
		if (sibBits.length >= SIB_LENGTH && sibBits[SIB_POS_MAGIC].equals(SIB_MAGIC)) {
			init(sibBits);
		} else {
			init(null);
		}
	}

	private void load(File licenseFile) throws Exception {
		load(licenseFile, new SecbfKS(0).getBytes());
	}

	private int matchCount(String[] where, String[] comp) {
		int count = 0;
		for (int w = 0; w < where.length; w++) {
			for (int c = 0; c < comp.length; c++) {
				if (comp[c].equals(where[w])) {
					count++;
				}
			}
		}
		return count;
	}

	boolean matches(String activationCode) {
		byte[] sha1 = calcSum("MD5", calcSerial());
		if (activationCode != null && activationCode.equals(addHyphens(BinConverter.convert(sha1)))) {
			/* Hash matches. */
			return true;
		}
		return false;
	}

	boolean matches(SystemInfoBlock comp) {
		int match = matchCount(macs, comp.macs) + matchCount(serials, comp.serials);
		if (match >= 1) {
			return true;
		} else {
			return false;
		}
	}

	public SystemInfoBlock store(IPath dir) throws Exception {
		File storeFile = getLicensePath(dir).toFile();
		if (!storeFile.getParentFile().exists() && !storeFile.getParentFile().mkdirs()) {
			/* Failed to create directory error. */
			Activator.getDefault().reportError(
					String.format("Unable to create license directory:\n%s\n" +
					/**/"Please create the directory, ensure it is writable then and try again.", storeFile.getParentFile().getAbsolutePath()));
		}

		byte[] bytes = (new SecbfKS(0)).getBytes();
		FileOutputStream outFile = new FileOutputStream(storeFile);
		SecbfOutputStreamC out = new SecbfOutputStreamC(bytes, 0, bytes.length, outFile);
		out.write(getSIBString(false).getBytes());
		out.close();
		outFile.close();
		FileUtils.makeWritable(storeFile.getAbsolutePath());
		return this;
	}
}
