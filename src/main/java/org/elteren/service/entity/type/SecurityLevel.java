package org.elteren.service.entity.type;

/**
 * 公開レベル
 */
public enum SecurityLevel {
	PUBLIC("public"), LIMITED("limited"), PRIVATE("private");

	private final String value;

	private SecurityLevel(String value) {
		this.value = value;
	}

	/**
	 * DBやパラメータに保存する値
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Matches the value or the constant name, ignoring case. Returns null for no match or null.
	 */
	public static SecurityLevel getLevel(String value) {
		for (SecurityLevel type : values()) {
			if (type.value.equalsIgnoreCase(value) || type.toString().equalsIgnoreCase(value)) {
				return type;
			}
		}
		return null;
	}
}
