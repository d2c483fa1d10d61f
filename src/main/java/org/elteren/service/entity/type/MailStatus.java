/*
 * Looks up a status by its constant name, ignoring case, so "send" gives SEND; any other string,
 * or null, gives null.
 */
package org.elteren.service.entity.type;

/**
 * メールアドレスの確認状態 (SEND: 確認メール送信済み、SUCCESS: 確認済み)
 */
public enum MailStatus {
	SEND, SUCCESS;

	public static MailStatus getStatus(String status) {
		for (MailStatus type : values()) {
			if (type.toString().equalsIgnoreCase(status)) {
				return type;
			}
		}
		return null;
	}
}
