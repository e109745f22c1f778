package com.alberel.event;

/**
 * Posted after a new avatar is saved; portrait is the image file name, which readers put after
 * the image server's prefix.
 */
public class PortraitModifyEvent {
	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	private String portrait;

	/**
	 * The name is stored as given; null or empty is not rejected.
	 */
	public PortraitModifyEvent(String portrait) {
		this.portrait = portrait;
	}
}
