/*
 * Copy of one change-history entry of a deleted application: the file type it applies to, its
 * version number, the patch text, who created it and when, and a delete flag.
 */
package org.elteren.service.entity.db;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.elteren.service.entity.type.ApplicationUserFileType;

/**
 * 削除したアプリケーションの変更履歴の控え
 */
@Entity
@Table(name = "delete_application_patch")
public class DeleteApplicationPatch {

	/**
	 * The id is set by the caller, not generated, so it must be assigned before persisting, or it
	 * is stored as 0.
	 */
	@Id
	private long id;

	private long appId;

	/**
	 * Stored as the ApplicationUserFileType constant name, so renaming a constant leaves older
	 * rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private ApplicationUserFileType type;

	private long version;

	/**
	 * A large-object column, so a long patch is not limited by an ordinary string column's size.
	 */
	@Lob
	private String patch;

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

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public ApplicationUserFileType getType() {
		return type;
	}

	public void setType(ApplicationUserFileType type) {
		this.type = type;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public String getPatch() {
		return patch;
	}

	public void setPatch(String patch) {
		this.patch = patch;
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
