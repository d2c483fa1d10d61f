/*
 * Lists the pending, approved and denied states of a community posting.
 */
package org.elteren.service.entity.type;

/**
 * コミュニティへの投稿状態
 */
public enum AppCommunityStatus {
	PENDING, APPROVED, DENIED
}
