/*
 * Carries one work file used by an application, for the external API. It holds the application and
 * work ids as numbers, the file name, a selected flag, a tag and the creation time, all as plain
 * properties.
 */
package org.elteren.common.api.entity;

import java.util.Date;

/**
 * API で渡す、アプリケーションが使うワークのファイル
 */
public class ApiAppWorkFile {

	private long appId;
	private long workId;
	private String fileName;
	/**
	 * A primitive flag, false until set.
	 */
	private boolean selected;
	private String tag;
	/**
	 * Serialized through outputAppListForStream, a Date comes out as an ISO 8601 string.
	 */
	private Date createdDate;

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
}
