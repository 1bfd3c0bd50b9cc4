/*
 * Supplies this product's settings to the shared configuration framework: directory file names,
 * code strings, images, product naming, the website address and which entries stay visible. Images
 * are resolved through the plug-in's shared Activator by joining a common base name with a size
 * suffix, so these getters depend on the Activator having been constructed, because getDefault
 * returns the static field set in its constructor. The product name is read from the running
 * Eclipse platform product and can be turned into a display form with an optional major version.
 * The upgrade checker is created on first request and reused afterwards.
 */
package com.fenvavio.redsuite.silabs;

import com.fenvavio.utils.config.AbstractConfigurationSettings;
import com.fenvavio.utils.config.IQSEntryInternal;
import com.fenvavio.utils.general.CRTVersion;
import com.fenvavio.utils.license.extension.IUpgradeCheck;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class RSSilabsConfiguration extends AbstractConfigurationSettings {

	private static final String PRODUCT_IMAGE_BASE = "RS_P32_";
	/**
	 * Manufacturer and product images share one base name, so both getter families resolve the
	 * same image for a given size.
	 */
	private static final String MANUFACTURER_IMAGE_BASE = PRODUCT_IMAGE_BASE;
	/**
	 * Index 0, 1 and 2 of this array are the only valid size arguments for the image getters.
	 */
	private static final String IMAGE_EXT[] = { "16x16", "32x32", "64x64" };
	private IUpgradeCheck iUpgradeCheck = null;
	private static final String WEBSITE_HOME = "http://www.product-site.example/32bit-software";
	/**
	 * Concatenate base name with image suffix.
	 *
	 * @param base
	 *            Base product or manufacturer name.
	 * @param size
	 *            Image suffix array offset.
	 * @return String Concatenated base name.
	 */
	private String buildName(String base, int size) {
		// The size argument is an array index, not a pixel count: 0 gives RS_P32_16x16 and 2 gives
		// RS_P32_64x64, while any value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		StringBuilder sb = new StringBuilder();
		sb.append(base);
		sb.append(IMAGE_EXT[size]);
		return sb.toString();
	}
	
	@Override
	public String getAltDirectoryFilename() {
		return "crt_directory2.xme";
	}

	@Override
	public String getBundleVersionString() {
		return new CRTVersion().getBundleVersion();
	}

	@Override
	public String getCode(int index) {
		// Only index 0 has a code; every other index returns sixteen spaces, the same length as
		// the index 0 code.
		switch (index) {
		case 0:
			return "M0BQAWOTMQCUO3JU";
		}
		return "                ";
	}

	@Override
	public String getDirectoryFilename() {
		return "crt_directory.xml";
	}

	@Override
	public String getLicenseName() {
		return getProductName();
	}

	@Override
	public Image getManufacturerImage(int size) {
		return Activator.getDefault().getImage(buildName(MANUFACTURER_IMAGE_BASE, size));
	}

	@Override
	public ImageDescriptor getManufacturerImageDescriptor(int size) {
		return Activator.getDefault().getImageDescriptor(buildName(MANUFACTURER_IMAGE_BASE, size));
	}

	@Override
	public Image getProductImage(int size) {
		return Activator.getDefault().getImage(buildName(PRODUCT_IMAGE_BASE, size));
	}

	@Override
	public ImageDescriptor getProductImageDescriptor(int size) {
		return Activator.getDefault().getImageDescriptor(buildName(PRODUCT_IMAGE_BASE, size));
	}

	@Override
	public String getProductName() {
		return getProductName(false, false);
	}

	@Override
	public String getProductName(boolean full) {
		return getProductName(full, false);
	}

	@Override
	public String getProductName(boolean full, boolean addVersion) {
		StringBuilder sb = new StringBuilder();
		// With full and addVersion set, a platform name my_tool and version v10.2.1 give 10.2.1
		// once the leading v is dropped, then 10 before the first dot, so the name becomes my_tool
		// 10 and the loop below turns it into My Tool 10.
		String name = Platform.getProduct().getName();
		if (full) {
			if (addVersion) {
				/* Insert product version. */
				String version = getVersionString();
				if (version.charAt(0) == 'v') {
					version = version.substring(1);
				}
				int point = version.indexOf('.');
				// A version with no dot, or one that starts with a dot, adds nothing to the name.
				if (point > 0) {
					name = name.concat(" ").concat(version.substring(0, point));
				}
			}
			/* Change underscores to spaces and uppercase the first letter and each letter following an underscore. */
			boolean capit = true;
			// Only the first character and characters after an underscore are uppercased; the rest
			// keep their case, and digits are unaffected.
			for (int i = 0; i < name.length(); i++) {
				char ch = name.charAt(i);
				if (capit) {
					ch = Character.toUpperCase(ch);
					capit = false;
				}
				if (ch == '_') {
					ch = ' ';
					capit = true;
				}
				sb.append(ch);
			}
		} else {
			sb.append(name);
		}
		// Trimming removes spaces left by leading or trailing underscores, so _tool_ becomes Tool.
		return sb.toString().trim();
	}

	@Override
	public IUpgradeCheck getUpgradeCheck() {
		if (iUpgradeCheck == null) {
			iUpgradeCheck = new RSSilabsUpgrade();
		}
		return iUpgradeCheck;
	}
	
	@Override
	public String getWebsiteAddress() {
		return WEBSITE_HOME;
	}

	@Override
	public boolean isEntryVisible(IQSEntryInternal entry) {
		// Entries with a C++ nature are hidden first; then any id containing freertos, matched
		// case-sensitively, is hidden, and a null id skips that check.
		if (entry.isCppNature()) {
			return false;
		}
		String id =entry.getId();

		if (id != null) {
			if (id.contains("freertos")) {
				return false;
			}
		}

		/* Otherwise let default visibility show it. */
		return true;
	}

	@Override
	public boolean supportsUpdates() {
		return false;
	}
}
