/*
 * Carries three counts of a user's applications for the external API: a main count, a count for
 * created or collaborated applications, and a preferred count.
 */
package org.elteren.common.api.entity;

/**
 * API で渡すユーザのアプリケーションの数
 */
public class ApiCount {

	/**
	 * Primitive ints read 0 when never set.
	 */
	private int mainCount;
	private int createdCollaboratedCount;
	private int preferredCount;

	public int getMainCount() {
		return mainCount;
	}

	public void setMainCount(int mainCount) {
		this.mainCount = mainCount;
	}

	public int getCreatedCollaboratedCount() {
		return createdCollaboratedCount;
	}

	public void setCreatedCollaboratedCount(int createdCollaboratedCount) {
		this.createdCollaboratedCount = createdCollaboratedCount;
	}

	public int getPreferredCount() {
		return preferredCount;
	}

	public void setPreferredCount(int preferredCount) {
		this.preferredCount = preferredCount;
	}
}
