package org.elteren.service.entity.type;

/**
 * JS / CSS 添付ファイルの出所
 */
public enum AttachmentFileSource {
	USER("user"), PUBLIC("public"), SYSTEM("system"), NEWFILE("newfile");

	private final String value;

	private AttachmentFileSource(String value) {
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
	public static AttachmentFileSource getValue(String value) {
		for (AttachmentFileSource type : values()) {
			if (type.value.equalsIgnoreCase(value) || type.toString().equalsIgnoreCase(value)) {
				return type;
			}
		}
		return null;
	}
}
