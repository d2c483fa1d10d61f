package org.elteren.service.entity.type;

/**
 * いいね / よくないね
 */
public enum PreferenceType {
	LIKE, UNLIKE;

	/**
	 * The lower-case name, as stored and sent in parameters.
	 */
	public String getValue() {
		return toString().toLowerCase();
	}

	/**
	 * Compares against the constant name, ignoring case. Returns null for no match or null.
	 */
	public static PreferenceType getValue(String value) {
		for (PreferenceType type : values()) {
			if (type.toString().equalsIgnoreCase(value)) {
				return type;
			}
		}
		return null;
	}
}
