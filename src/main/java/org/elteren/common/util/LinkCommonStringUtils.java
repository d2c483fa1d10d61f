/*
 * Cleans strings for XML output by dropping characters one at a time.
 */
package org.elteren.common.util;

/**
 * 文字列のユーティリティ
 */
public final class LinkCommonStringUtils {

	private LinkCommonStringUtils() {
	}

	/**
	 * XMLに書けない文字 (制御文字、'<' と '>') を取り除く
	 */
	public static String scapeInvalidXMLChars(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			// Tab, newline, carriage return and U+0020 to U+FFFD pass; other control characters
			// and U+FFFE and U+FFFF are dropped. Surrogate halves fall in the passing range, so
			// supplementary characters survive.
			boolean valid = c == '\t' || c == '\n' || c == '\r' || (c >= 0x20 && c <= 0xFFFD);
			if (valid && c != '<' && c != '>') {
				builder.append(c);
			}
		}
		return builder.toString();
	}
}
