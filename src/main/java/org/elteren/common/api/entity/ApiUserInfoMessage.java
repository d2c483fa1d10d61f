/*
 * Holds one notice for a user as it is decoded from the UserLinkData API reply, with the notice
 * text split into one language-value pair per language.
 */
package org.elteren.common.api.entity;

import java.util.List;

/**
 * UserLinkData の API が返すユーザへのお知らせ。本文は言語ごと
 */
public class ApiUserInfoMessage {

	private long id;
	private long userId;
	/**
	 * The code groups notices; the info_messages read and hide calls select notices by a
	 * comma-joined list of these codes.
	 */
	private int code;
	private List<ApiLangValue> messages;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<ApiLangValue> getMessages() {
		return messages;
	}

	public void setMessages(List<ApiLangValue> messages) {
		this.messages = messages;
	}
}
