/*
 * Represents the license state thrown when a license file exists but no activation code could be
 * read. It always asks to be reported to the user, counts as expired with zero days left, and
 * builds its extra text from a fixed template.
 */
package com.fenvavio.redsuite.silabs.handler;

import com.fenvavio.utils.config.ProductConfiguration;
import com.fenvavio.utils.license.extension.ILicenseHandler;
import com.fenvavio.utils.license.types.AbstractLicense;

/**
 * Class for no activation code found.
 */
public class UNACTIVATED extends AbstractLicense {
	/**
	 * AbstractLicense is thrown as an exception, so its subclasses are serializable and declare
	 * this field.
	 */
	static final long serialVersionUID = -1L;
	private static final String message =
			"License type: %1$s (Activation not completed)\n" +
			/**/"Debug limit: 8k \n" +
			/**/"Activation code: not available \n";

	public UNACTIVATED(ILicenseHandler handler, int reason, String expiry) {
		super(handler, reason, expiry);
	}

	@Override
	protected String getAdditionalInfo() {
		int limit = getDownloadLimitInK();
		// Only the license name fills the template; the 8k limit text is fixed and matches the
		// handler's limit for every type other than FULL.
		return String.format(message, getName(), limit, getActivationCode(), ProductConfiguration.getProductName(true));
	}

	@Override
	public boolean reportStatusToUser() {
		return true;
	}

	@Override
	public boolean hasExpired() {
		return true;
	}

	@Override
	public int daysToExpiry() {
		return 0;
	}
}
