/*
 * Links one user id to one community id as a membership row, with no checks.
 */
package org.elteren.app.entity.result.community;

/**
 * コミュニティのメンバー
 */
public class LinkCommunityUser {

	private long userId;
	private long communityId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getCommunityId() {
		return communityId;
	}

	public void setCommunityId(long communityId) {
		this.communityId = communityId;
	}
}
