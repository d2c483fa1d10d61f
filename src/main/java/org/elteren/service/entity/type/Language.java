/*
 * Supported languages, each with a two-letter code; JA is the default.
 */
package org.elteren.service.entity.type;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 画面とデータの言語
 */
public enum Language {
	JA("ja"), EN("en");

	/**
	 * Built once from values() and wrapped as unmodifiable, so getLanguageList hands out one
	 * shared list that callers cannot change.
	 */
	private static final List<Language> LANGUAGE_LIST = Collections.unmodifiableList(Arrays.asList(values()));

	private final String code;

	private Language(String code) {
		this.code = code;
	}

	/**
	 * 二文字の言語コード
	 */
	public String getCode() {
		return code;
	}

	public static Language getDefault() {
		return JA;
	}

	public static List<Language> getLanguageList() {
		return LANGUAGE_LIST;
	}

	/**
	 * An unknown or null code gives the default language.
	 */
	public static Language getLanguage(String code) {
		for (Language language : values()) {
			// equalsIgnoreCase is false for null, so null falls through to the default: "EN" gives
			// EN, while "fr" or null gives JA.
			if (language.code.equalsIgnoreCase(code)) {
				return language;
			}
		}
		return getDefault();
	}

	/**
	 * Uses the same case-insensitive test as getLanguage, letting callers tell an unknown code
	 * apart from an explicit JA.
	 */
	public static boolean hasLanguage(String code) {
		for (Language language : values()) {
			if (language.code.equalsIgnoreCase(code)) {
				return true;
			}
		}
		return false;
	}
}
