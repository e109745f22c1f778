/*
 * Two boolean checks tell whether the content may be pulled down or pulled up.
 */
package com.alberel.layout.view;

public interface Pullable {
	boolean canPullDown();

	boolean canPullUp();
}
