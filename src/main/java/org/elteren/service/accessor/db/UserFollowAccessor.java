/*
 * Lists the follow rows in which the given user is the follower, in id order, with the caller's
 * Index passed to list.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.UserFollow;
import org.elteren.service.entity.param.Index;

/**
 * ユーザのフォローの読み込み
 */
public class UserFollowAccessor extends AbstractAccessor<UserFollow> {

	public UserFollowAccessor() {
		super(UserFollow.class);
	}

	/**
	 * そのユーザがフォローしているもの
	 */
	public List<UserFollow> findFollowingsByFollowerUserId(long followerUserId, Index index) {
		return list("select f from UserFollow f where f.followerUserId = ?1 order by f.id", index, followerUserId);
	}
}
