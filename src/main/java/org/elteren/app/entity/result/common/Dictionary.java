package org.elteren.app.entity.result.common;

import net.sf.json.JSONObject;

/**
 * Dictionaryクラス
 * 
 * 言語辞書をJSONの状態で保持します。<br>
 * 
 */
public final class Dictionary {
	
	/** ディクショナリ */
	private static JSONObject dictionary = new JSONObject();
	
	/**
	 * ディクショナリに値を追加する。
	 * 
	 * @param key				キー
	 * @param value				バリュー
	 */
	public static void add(String key, String value) {
		dictionary.put(key, value);
	}
	
	/**
	 * キーの文字列を生成する。
	 * 
	 * "." を "_" に変換する。
	 * 
	 * @param	key			キー
	 * @return	キー変換後の文字列
	 */
	public static String genKey(String key) {
		// replaceAll takes a regular expression, so the dot is escaped; an unescaped "." would
		// turn every character into "_". Example: "a.b.c" becomes "a_b_c".
		return key.replaceAll("\\.", "_");
	}
	
	/**
	 * JSON形式でディクショナリを出力する。
	 * 
	 * @return				ディクショナリをJSON形式にしたもの
	 */
	public static String getDictionary() {
		return dictionary.toString();
	}
	
}
