/*
 * Stand-in for the vendor's common plug-in: a license, thrown by the handler so that its type
 * is the answer.
 */
package com.fenvavio.utils.license.types;

import com.fenvavio.utils.license.extension.ILicenseHandler;

public abstract class AbstractLicense extends Exception {
	static final long serialVersionUID = -1L;

	private final transient ILicenseHandler handler;

	public AbstractLicense(ILicenseHandler handler, int reason, String expiry) {
		this.handler = handler;
	}

	/**
	 * Returns the license message shown to the user.
	 */
	protected abstract String getAdditionalInfo();

	public abstract boolean reportStatusToUser();

	public abstract boolean hasExpired();

	public abstract int daysToExpiry();

	public String getName() {
		return getClass().getSimpleName();
	}

	public int getDownloadLimitInK() {
		return handler.getDownloadLimitInK(this);
	}

	public String getActivationCode() {
		return handler.getActivationCode();
	}

	@Override
	public String toString() {
		return getAdditionalInfo();
	}
}
