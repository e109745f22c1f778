/*
 * Event holding one payment outcome flag, set by the constructor and changeable through
 * setPaySuccess.
 */
package com.alberel.event;

public class PaySuccessEvent {
	public boolean isPaySuccess() {
		return isPaySuccess;
	}

	public void setPaySuccess(boolean paySuccess) {
		isPaySuccess = paySuccess;
	}

	private boolean isPaySuccess;

	public PaySuccessEvent(boolean isPaySuccess) {
		this.isPaySuccess = isPaySuccess;
	}
}
