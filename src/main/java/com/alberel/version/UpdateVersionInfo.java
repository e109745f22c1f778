/*
 * Plain mutable holder with one getter and setter per field; the strings stay null until set.
 */
package com.alberel.version;

/**
 * 升级信息：服务器上的版本号、安装包地址、改动说明以及是否强制升级。
 */
public class UpdateVersionInfo {
	/**
	 * Kept as a string exactly as given; nothing here parses or compares it.
	 */
	private String version;
	private String url;
	private String description;
	/**
	 * false unless the update check says otherwise; a forced update leaves no "later" button.
	 */
	private boolean forceUpdate;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
