/*
 * Looks up a method by its constant name, ignoring case, so "decrease" gives DECREASE; any other
 * string, or null, gives null.
 */
package org.elteren.service.entity.type;

/**
 * 評価の追加 / 取り消し
 */
public enum PreferenceMethod {
	INCREASE, DECREASE;

	public static PreferenceMethod getValue(String value) {
		for (PreferenceMethod type : values()) {
			if (type.toString().equalsIgnoreCase(value)) {
				return type;
			}
		}
		return null;
	}
}
