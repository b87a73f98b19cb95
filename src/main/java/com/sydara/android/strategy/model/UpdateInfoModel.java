/*
 * Mutable bean of the type UpdateTask gets from UpdateInfoXmlHandler.getUpdateInfo; all four
 * fields are strings that start null.
 */
package com.sydara.android.strategy.model;

public class UpdateInfoModel {    //版本更新信息模型类
	/**
	 * versionCode is a String, so numeric comparisons need it parsed first, because string order
	 * puts "10" before "9".
	 */
	private String versionCode;
	private String versionName;
	private String downloadUrl;
	private String content;

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
