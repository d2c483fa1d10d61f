/*
 * Content types for mail bodies; the single constant holds the full value including the charset.
 */
package org.elteren.service.entity.type;

/**
 * メール本文の形式
 */
public enum MailContentType {
	TEXT_PLAIN("text/plain; charset=UTF-8");

	private final String value;

	private MailContentType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
