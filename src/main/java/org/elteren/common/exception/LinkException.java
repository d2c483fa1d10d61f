/*
 * Checked exception for business errors in the common code, built with a message and optionally a
 * cause.
 */
package org.elteren.common.exception;

/**
 * 共通処理で起きた業務エラー
 */
public class LinkException extends Exception {

	private static final long serialVersionUID = 2417265339411876617L;

	public LinkException(String message) {
		super(message);
	}

	public LinkException(String message, Throwable cause) {
		super(message, cause);
	}
}
