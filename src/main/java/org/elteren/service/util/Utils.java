/*
 * Converts numeric IDs to and from their formal text form, a one-letter kind prefix followed by
 * the number, and offers two small file helpers. Each kind has a pair of overloads: one builds the
 * text by concatenation, and one parses it through parseId, which checks the prefix and the digits
 * with a regular expression.
 */
package org.elteren.service.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * ID の正式表記とファイル入出力のユーティリティ。
 * <p>
 * 正式表記は種別の一文字に数値のIDを続けたもの (アプリ a12, ワーク w3, アイデア i5)。
 */
public final class Utils {

	private static final Logger LOGGER = Logger.getLogger(Utils.class);

	private static final String APP_PREFIX = "a";

	private static final String WORK_PREFIX = "w";

	private static final String IDEA_PREFIX = "i";

	private Utils() {
	}

	public static String getAppId(long id) {
		return APP_PREFIX + id;
	}

	public static long getAppId(String formalId) throws ParseException {
		return parseId(APP_PREFIX, formalId);
	}

	public static String getWorkId(long id) {
		return WORK_PREFIX + id;
	}

	public static long getWorkId(String formalId) throws ParseException {
		return parseId(WORK_PREFIX, formalId);
	}

	public static String getIdeaId(long id) {
		return IDEA_PREFIX + id;
	}

	public static long getIdeaId(String formalId) throws ParseException {
		return parseId(IDEA_PREFIX, formalId);
	}

	private static long parseId(String prefix, String formalId) throws ParseException {
		// The pattern is anchored at both ends and allows 1 to 18 digits, so Long.parseLong can
		// never overflow, because eighteen nines is below Long.MAX_VALUE. A null input is matched
		// as the empty string and fails. Example: with prefix a, a007 gives 7, while w7, a and a-3
		// are rejected.
		Matcher m = Pattern.compile("^" + prefix + "(\\d{1,18})$").matcher(formalId == null ? "" : formalId);
		if (!m.matches()) {
			throw new ParseException("Invalid id : " + formalId, 0);
		}
		return Long.parseLong(m.group(1));
	}

	/**
	 * @return ファイルのストリーム。ファイルがなければnull
	 */
	public static InputStream getFileInputStream(File file) {
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			// A missing or unreadable file is logged as a warning and yields null, so callers must
			// check before reading.
			LOGGER.warn(e.getMessage());
			return null;
		}
	}

	/**
	 * 入力を最後まで出力に書き、出力を閉じる
	 */
	public static void write(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} finally {
			out.close();
		}
	}
}
