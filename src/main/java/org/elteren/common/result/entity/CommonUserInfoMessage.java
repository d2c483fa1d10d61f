/*
 * Holds one notice ready for the screen: its fixed code and the text in the display language,
 * which can be replaced after construction.
 */
package org.elteren.common.result.entity;

/**
 * 画面に表示するユーザへのお知らせ (表示する言語の本文)
 */
public class CommonUserInfoMessage {

	private final int code;
	private String message;

	public CommonUserInfoMessage(int code, String message) {
		this.code = code;
		this.message = message;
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
