/*
 * One follow link, in which the follower is kept as a plain user id while the followed user is a
 * loaded User entity.
 */
package org.elteren.service.entity.db;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * ユーザのフォロー
 */
@Entity
@Table(name = "user_follow")
public class UserFollow {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private long followerUserId;

	/**
	 * EAGER loads the followed User with each row, and that User in turn eagerly loads all its
	 * ApplicationUser rows, so listing many follows reads all of them.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private User followingUser;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getFollowerUserId() {
		return followerUserId;
	}

	public void setFollowerUserId(long followerUserId) {
		this.followerUserId = followerUserId;
	}

	public User getFollowingUser() {
		return followingUser;
	}

	public void setFollowingUser(User followingUser) {
		this.followingUser = followingUser;
	}
}
