/*
 * Maps one application's entry in a community and category. Its status and security level are
 * stored as enum names, alongside a popularity number and creator/updater audit columns. All ids
 * are plain columns, so no related rows load with it.
 */
package org.elteren.service.entity.db;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.elteren.service.entity.type.AppCommunityStatus;
import org.elteren.service.entity.type.SecurityLevel;

/**
 * アプリケーションのコミュニティへの投稿
 */
@Entity
@Table(name = "application_community")
public class ApplicationCommunity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private long appId;

	private long communityId;

	private long communityCategoryId;

	/**
	 * EnumType.STRING stores the constant's name. Renaming an AppCommunityStatus constant leaves
	 * older rows with no matching constant, while reordering constants does no harm.
	 */
	@Enumerated(EnumType.STRING)
	private AppCommunityStatus status;

	/**
	 * SecurityLevel is stored by name in the same way, whereas Application keeps its level as
	 * plain text.
	 */
	@Enumerated(EnumType.STRING)
	private SecurityLevel securityLevel;

	private int popularity;

	/**
	 * A boxed Long, unlike the long creatorId of the other entities here, so it can be null; the
	 * same holds for updaterId.
	 */
	private Long creatorId;

	/**
	 * TIMESTAMP keeps the date and the time of day.
	 */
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

	public long getCommunityCategoryId() {
		return communityCategoryId;
	}

	public void setCommunityCategoryId(long communityCategoryId) {
		this.communityCategoryId = communityCategoryId;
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

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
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
