/*
 * Membership row that links a user id to a community id as plain numbers, not entity references,
 * so loading it loads neither side.
 */
package org.elteren.service.entity.db;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * コミュニティのメンバー
 */
@Entity
@Table(name = "community_user")
public class CommunityUser {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	/**
	 * No uniqueness is declared here, so the same community and user pair can be stored twice
	 * unless the schema prevents it.
	 */
	private long communityId;

	private long userId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCommunityId() {
		return communityId;
	}

	public void setCommunityId(long communityId) {
		this.communityId = communityId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
