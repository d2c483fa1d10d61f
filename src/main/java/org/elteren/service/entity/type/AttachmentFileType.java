package org.elteren.service.entity.type;

/**
 * 添付ファイルの種類
 */
public enum AttachmentFileType {
	JS("js"), CSS("css");

	private final String value;

	private AttachmentFileType(String value) {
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
	public static AttachmentFileType getValue(String value) {
		for (AttachmentFileType type : values()) {
			if (type.value.equalsIgnoreCase(value) || type.toString().equalsIgnoreCase(value)) {
				return type;
			}
		}
		return null;
	}
}
