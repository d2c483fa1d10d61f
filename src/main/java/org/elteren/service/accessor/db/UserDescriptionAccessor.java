/*
 * Lists one user's descriptions in id order, using a fresh Index instead of one from the caller.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.UserDescription;
import org.elteren.service.entity.param.Index;

/**
 * ユーザの紹介の読み書き
 */
public class UserDescriptionAccessor extends AbstractAccessor<UserDescription> {

	public UserDescriptionAccessor() {
		super(UserDescription.class);
	}

	public List<UserDescription> findByUserId(long userId) {
		return list("select d from UserDescription d where d.userId = ?1 order by d.id", new Index(), userId);
	}
}
