/*
 * Converts between UTF-8 strings and byte streams, reading a whole stream into memory.
 */
package org.elteren.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * UTF-8 の文字列とストリームの変換
 */
public final class LinkCommonStreamUtils {

	private LinkCommonStreamUtils() {
	}

	/**
	 * ストリームを最後まで読んで閉じる
	 */
	public static String inputStreamToString(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			// read returns -1 only at end of stream. Each chunk of up to 4096 bytes is copied as
			// it is read.
			while ((length = is.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			// Decoding waits until all bytes are in, so a multibyte character split across two
			// reads stays intact.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			// The stream is closed even when reading throws, so the caller must not reuse it.
			is.close();
		}
	}

	public static InputStream stringToInputStream(String value) {
		return new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8));
	}
}
