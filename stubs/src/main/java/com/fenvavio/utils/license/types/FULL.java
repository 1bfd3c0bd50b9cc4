/*
 * Stand-in for the vendor's common plug-in: a registered and activated license.
 */
package com.fenvavio.utils.license.types;

import com.fenvavio.utils.license.extension.ILicenseHandler;

import java.util.Calendar;

public class FULL extends AbstractLicense {
	static final long serialVersionUID = -1L;
	private static final String message =
			"License type: %1$s\n" +
			/**/"Debug limit: %2$dk \n" +
			/**/"Activation code: %3$s \n";

	public FULL(ILicenseHandler handler, int reason, String expiry, Calendar date, String user) {
		super(handler, reason, expiry);
	}

	@Override
	protected String getAdditionalInfo() {
		return String.format(message, getName(), getDownloadLimitInK(), getActivationCode());
	}

	@Override
	public boolean reportStatusToUser() {
		return false;
	}

	@Override
	public boolean hasExpired() {
		return false;
	}

	@Override
	public int daysToExpiry() {
		return Integer.MAX_VALUE;
	}
}
