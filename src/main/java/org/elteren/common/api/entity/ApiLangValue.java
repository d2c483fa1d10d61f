/*
 * Pairs one language code with one text value, the unit from which the API entities build their
 * per-language lists.
 */
package org.elteren.common.api.entity;

/**
 * API で受け渡す言語コードと値の組
 */
public class ApiLangValue {

	private String langCode;
	private String value;

	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
