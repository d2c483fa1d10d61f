/*
 * JPA entity for work_file, one row per stored file of a work. Each row holds a resource string, a
 * file type string, an int version, a download counter, the creator and creation time, and a
 * delete flag. Unlike Work it has no updater or update date, so later changes to a row record
 * neither who made them nor when.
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
 * ワークのファイル
 */
@Entity
@Table(name = "work_file")
public class WorkFile {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private long workId;

	private String resource;

	/**
	 * A plain string. FileType lists names such as USER or TURTLE, but nothing here ties this
	 * column to that enum or checks its value.
	 */
	private String fileType;

	private int version;

	private int downloadCount;

	private long creatorId;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate;

	private String deleteFlag;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
