/*
 * Measures files in whole units and splits file names at their last dot.
 */
package org.elteren.common.util;

import java.io.File;

/**
 * ファイル名とファイルサイズのユーティリティ
 */
public final class LinkCommonFileUtils {

	/**
	 * ファイルサイズの単位
	 */
	public enum FileSizeUnit {
		BYTE(1L), KILOBYTE(1024L), MEGABYTE(1024L * 1024L);

		private final long bytes;

		private FileSizeUnit(long bytes) {
			this.bytes = bytes;
		}
	}

	private LinkCommonFileUtils() {
	}

	/**
	 * 指定した単位でのファイルサイズ (切り捨て)
	 */
	public static long getFileSize(File file, FileSizeUnit unit) {
		// Integer division rounds down, so a 1500-byte file is 1 KILOBYTE and 0 MEGABYTE.
		return file.length() / unit.bytes;
	}

	/**
	 * 最後の"."からの拡張子 ("."を含む。例 ".png")。拡張子がなければ空文字
	 */
	public static String getExtention(String fileName) {
		// A null name counts as having no dot. Only the last dot counts, so 'a.tar.gz' gives
		// '.gz', and '.png' alone is all extension.
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		if (dot < 0) {
			return "";
		}
		return fileName.substring(dot);
	}

	/**
	 * 最後の"."より前の部分。拡張子がなければそのまま
	 */
	public static String removeExtention(String fileName) {
		// 'a.tar.gz' becomes 'a.tar', and null comes back as null.
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		if (dot < 0) {
			return fileName;
		}
		return fileName.substring(0, dot);
	}
}
