/*
 * Copy of a deleted application's post to a community: which application and community, the post
 * status and security level as enums, and who created and last updated it and when.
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

import org.elteren.service.entity.type.AppCommunityStatus;
import org.elteren.service.entity.type.SecurityLevel;

/**
 * 削除したアプリケーションのコミュニティ投稿の控え
 */
@Entity
@Table(name = "delete_application_community")
public class DeleteApplicationCommunity {

	/**
	 * Assigned by the caller, not generated, so it must be set before persisting.
	 */
	@Id
	private long id;

	private long appId;

	private long communityId;

	/**
	 * STRING stores the constant's name, so renaming or removing an AppCommunityStatus or
	 * SecurityLevel constant makes older rows unreadable, while reordering constants does no harm.
	 */
	@Enumerated(EnumType.STRING)
	private AppCommunityStatus status;

	@Enumerated(EnumType.STRING)
	private SecurityLevel securityLevel;

	/**
	 * Long rather than long, so a missing creator or updater is null here instead of 0; callers
	 * that unbox the getters must check for null first.
	 */
	private Long creatorId;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate;

	private Long updaterId;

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

	public long getCommunityId() {
		return communityId;
	}

	public void setCommunityId(long communityId) {
		this.communityId = communityId;
	}

	public AppCommunityStatus getStatus() {
		return status;
	}

	public void setStatus(AppCommunityStatus status) {
		this.status = status;
	}

	public SecurityLevel getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(SecurityLevel securityLevel) {
		this.securityLevel = securityLevel;
	}

	public Long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(Long creatorId) {
		this.creatorId = creatorId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Long getUpdaterId() {
		return updaterId;
	}

	public void setUpdaterId(Long updaterId) {
		this.updaterId = updaterId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
