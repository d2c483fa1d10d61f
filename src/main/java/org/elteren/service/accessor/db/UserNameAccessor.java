/*
 * Lists a user's names in id order, and searches all users' names by substring, ordering the
 * matches by user id.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.UserName;
import org.elteren.service.entity.param.Index;

/**
 * ユーザの名前の読み書き
 */
public class UserNameAccessor extends AbstractAccessor<UserName> {

	public UserNameAccessor() {
		super(UserName.class);
	}

	public List<UserName> findByUserId(long userId) {
		return list("select n from UserName n where n.userId = ?1 order by n.id", new Index(), userId);
	}

	/**
	 * 名前に term を含むもの
	 */
	public List<UserName> findByUserNameTerm(String term) {
		// The term is wrapped in %, so "ta" becomes "%ta%" and can match anywhere in the name.
		return list("select n from UserName n where n.name like ?1 order by n.userId", new Index(), "%" + term + "%");
	}
}
