/*
 * Formats dates for display, either by language or by an explicit SimpleDateFormat pattern.
 */
package org.elteren.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日付の表示形式
 */
public final class LinkCommonDateUtils {

	private LinkCommonDateUtils() {
	}

	/**
	 * 言語に合わせた日付の表示 (ja: 2014年01月31日, それ以外: Jan 31, 2014)。nullは空文字
	 */
	public static String getDateAsString(Date date, String langCode) {
		// The Japanese path handles null through getFormattedDateAsString. Any other code, null
		// included, gets the English form.
		if ("ja".equals(langCode)) {
			return getFormattedDateAsString(date, "yyyy年MM月dd日");
		}
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(date);
	}

	/**
	 * 指定した形式の日付。nullは空文字
	 */
	public static String getFormattedDateAsString(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}
}
