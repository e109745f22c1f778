/*
 * Holds one boolean, isCertifySuccess, set in the constructor and read or changed through its
 * getter and setter.
 */
package com.alberel.event;

public class CertifySuccessEvent {
	public boolean isCertifySuccess() {
		return isCertifySuccess;
	}

	public void setCertifySuccess(boolean certifySuccess) {
		isCertifySuccess = certifySuccess;
	}

	private boolean isCertifySuccess;

	public CertifySuccessEvent(boolean isCertifySuccess) {
		this.isCertifySuccess = isCertifySuccess;
	}
}
