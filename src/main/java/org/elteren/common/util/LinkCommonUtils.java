package org.elteren.common.util;

/**
 * 共通ユーティリティ
 */
public final class LinkCommonUtils {

	private LinkCommonUtils() {
	}

	/**
	 * 設定ファイルのパスを組み立てる
	 * 
	 * @param directory 設定ファイルのディレクトリ
	 * @param name ファイル名
	 * @param extension 拡張子
	 * @return directory/name.extension
	 */
	public static String getConfigFilePath(String directory, String name, String extension) {
		return directory + "/" + name + "." + extension;
	}
}
