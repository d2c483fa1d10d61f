/*
 * Maps the use of one work file by an application. It holds both ids, the file name, a select
 * flag, a tag string and a creation time, all as plain columns.
 */
package org.elteren.service.entity.db;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * アプリケーションが使うワークのファイル
 */
@Entity
@Table(name = "application_work_file")
public class ApplicationWorkFile {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private long appId;

	private long workId;

	private String fileName;

	/**
	 * Primitive boolean, so a new row is false until set and has no null state in this object.
	 */
	private boolean selectFlag;

	/**
	 * Free text with no enum check in the mapping.
	 */
	private String tag;

	/**
	 * TIMESTAMP keeps the date and the time of day; this row has no update time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
