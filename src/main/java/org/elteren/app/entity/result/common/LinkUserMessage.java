/*
 * Carries one notice for a user: the row id, a numeric code, the user id, the message text and a
 * numeric status. All are plain properties with no checks.
 */
package org.elteren.app.entity.result.common;

/**
 * ユーザへのお知らせ
 */
public class LinkUserMessage {

	private long id;
	private int code;
	private long userId;
	private String message;
	private int status;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
