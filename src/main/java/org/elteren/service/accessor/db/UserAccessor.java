/*
 * Reads users by id, account, mail, a list of ids or a substring of the account. It also returns a
 * list of users sorted in a caller-chosen order, using the caller's Index.
 */
package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.entity.db.User;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * ユーザの読み書き
 */
public class UserAccessor extends AbstractAccessor<User> {

	public UserAccessor() {
		super(User.class);
	}

	public User findByUserId(long id) {
		return find(id);
	}

	public User findByUserId(Long id) {
		// A null id returns null without a lookup.
		return id == null ? null : find(id);
	}

	public User findByUserAccount(String account) {
		return first("select u from User u where u.account = ?1", account);
	}

	public User findByMail(String mail) {
		return first("select u from User u where u.mail = ?1", mail);
	}

	public List<User> findByUserIdList(List<Long> ids, Index index) {
		// An empty id list returns a new empty list without running the IN query.
		if (ids.isEmpty()) {
			return new ArrayList<User>();
		}
		return list("select u from User u where u.id in ?1 order by u.id", index, ids);
	}

	public List<User> getUserList(String field, SortOrder order, Index index) {
		return list("select u from User u" + orderBy("u", field, order), index);
	}

	/**
	 * アカウントに term を含むユーザ
	 */
	public List<User> getUsersByAccountTerm(String term) {
		// The term is wrapped in %, so "ab" becomes "%ab%", and matches are sorted by account.
		return list("select u from User u where u.account like ?1 order by u.account", new Index(), "%" + term + "%");
	}
}
