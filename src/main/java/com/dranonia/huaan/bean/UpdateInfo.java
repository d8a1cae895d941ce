/*
 * Result of a version check, with every field held as a String. The update dialog takes matching
 * values, and only an isForce of "1" keeps that dialog open after its button is pressed.
 */
package com.dranonia.huaan.bean;

/**
 * 版本更新信息
 */
public class UpdateInfo {
	private String ret;
	private String versionId;
	private String isForce;
	private String updateContent;
	/**
	 * Kept as text; nothing here converts it to a number.
	 */
	private String fileSize;
	private String downloadUrl;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getIsForce() {
		return isForce;
	}

	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
