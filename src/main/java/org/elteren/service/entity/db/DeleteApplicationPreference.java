/*
 * Copy of one user's preference on a deleted application: the application id, the user id, the
 * preference type as an enum, and creation and update times.
 */
package org.elteren.service.entity.db;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.elteren.service.entity.type.PreferenceType;

/**
 * 削除したアプリケーションの評価の控え
 */
@Entity
@Table(name = "delete_application_preference")
public class DeleteApplicationPreference {

	/**
	 * Assigned by the caller, not generated.
	 */
	@Id
	private long id;

	private long appId;

	/**
	 * Nothing here stops the same user and application pair from being stored twice.
	 */
	private long userId;

	/**
	 * Saved as the PreferenceType constant name; renaming a constant breaks reading rows saved
	 * under the old name.
	 */
	@Enumerated(EnumType.STRING)
	private PreferenceType type;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate;

	@Temporal(TemporalType.TIMESTAMP)
	private Date updateDate;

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

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public PreferenceType getType() {
		return type;
	}

	public void setType(PreferenceType type) {
		this.type = type;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
