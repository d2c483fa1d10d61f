package org.elteren.service.entity.type;

/**
 * 並び順
 */
public enum SortOrder {
	ASCENDING("asc"), DESCENDING("desc");

	private final String value;

	private SortOrder(String value) {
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
	public static SortOrder getValue(String value) {
		for (SortOrder type : values()) {
			if (type.value.equalsIgnoreCase(value) || type.toString().equalsIgnoreCase(value)) {
				return type;
			}
		}
		return null;
	}
}
