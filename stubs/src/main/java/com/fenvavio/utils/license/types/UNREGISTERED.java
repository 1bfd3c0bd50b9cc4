/*
 * Stand-in for the vendor's common plug-in: no license, or one that does not fit this machine.
 */
package com.fenvavio.utils.license.types;

import com.fenvavio.utils.license.extension.ILicenseHandler;

public class UNREGISTERED extends AbstractLicense {
	static final long serialVersionUID = -1L;
	private static final String message =
			"License type: %1$s (Product not registered)\n" +
			/**/"Debug limit: %2$dk \n";

	public UNREGISTERED(ILicenseHandler handler, int reason, String expiry) {
		super(handler, reason, expiry);
	}

	@Override
	protected String getAdditionalInfo() {
		return String.format(message, getName(), getDownloadLimitInK());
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
