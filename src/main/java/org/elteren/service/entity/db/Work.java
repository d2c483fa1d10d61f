/*
 * JPA entity for the work table: one row per work, with a license id, a security level string,
 * three usage counters, creator and updater ids with their timestamps, and a delete flag. Names,
 * descriptions, files, images, tags, domains and co-editors are kept in separate tables whose rows
 * point back to this id through their own workId fields. Only WorkPreference maps Work as an
 * object.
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
 * LinkData のワーク
 */
@Entity
@Table(name = "work")
public class Work {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private int licenseId;

	/**
	 * A free string. SecurityLevel.getValue gives lower-case values such as "public", and
	 * SecurityLevel.getLevel turns a stored string back into the enum, returning null if it
	 * matches neither a value nor a constant name.
	 */
	private String securityLevel;

	/**
	 * The counters have no increment method; callers read them, change them and set them back, and
	 * the new value reaches the table when the entity is saved.
	 */
	private int downloadCount;

	private int instanceCount;

	private int appCount;

	private long creatorId;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate;

	private long updaterId;

	@Temporal(TemporalType.TIMESTAMP)
	private Date updateDate;

	private String deleteFlag;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(int licenseId) {
		this.licenseId = licenseId;
	}

	public String getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getInstanceCount() {
		return instanceCount;
	}

	public void setInstanceCount(int instanceCount) {
		this.instanceCount = instanceCount;
	}

	public int getAppCount() {
		return appCount;
	}

	public void setAppCount(int appCount) {
		this.appCount = appCount;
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

	public long getUpdaterId() {
		return updaterId;
	}

	public void setUpdaterId(long updaterId) {
		this.updaterId = updaterId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
