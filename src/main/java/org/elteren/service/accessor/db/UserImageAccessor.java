/*
 * Finds a user's image by user id and returns the first match from first.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.UserImage;

/**
 * ユーザの画像の読み込み
 */
public class UserImageAccessor extends AbstractAccessor<UserImage> {

	public UserImageAccessor() {
		super(UserImage.class);
	}

	public UserImage findByUserId(long userId) {
		return first("select i from UserImage i where i.userId = ?1", userId);
	}
}
