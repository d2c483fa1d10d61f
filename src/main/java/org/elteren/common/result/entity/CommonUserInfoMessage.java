package org.elteren.common.result.entity;

/**
 * 画面に表示するユーザへのお知らせ (表示する言語の本文)
 */
public class CommonUserInfoMessage {

	private final long id;
	private final int code;
	private String message;

	public CommonUserInfoMessage(long id, int code, String message) {
		this.id = id;
		this.code = code;
		this.message = message;
	}

	public long getId() {
		return id;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
