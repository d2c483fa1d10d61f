/*
 * Reads a user's messages by code or by status, and deletes a message only when it belongs to the
 * given user.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.UserMessage;
import org.elteren.service.entity.param.Index;

/**
 * ユーザへのお知らせの読み書き
 */
public class UserMessageAccessor extends AbstractAccessor<UserMessage> {

	public UserMessageAccessor() {
		super(UserMessage.class);
	}

	public UserMessage findUserMessageByCode(int code, long userId) {
		return first("select m from UserMessage m where m.code = ?1 and m.userId = ?2", code, userId);
	}

	public List<UserMessage> findUserMessageListByStatus(int status, long userId, Index index) {
		return list("select m from UserMessage m where m.status = ?1 and m.userId = ?2 order by m.id", index, status, userId);
	}

	/**
	 * そのユーザのお知らせなら削除する
	 */
	public boolean deleteById(long id, long userId) {
		UserMessage message = find(id);
		// The && chain returns false when the row is missing or belongs to another user; only a
		// row owned by userId reaches delete, whose result is returned.
		return message != null && message.getUserId() == userId && delete(message);
	}
}
