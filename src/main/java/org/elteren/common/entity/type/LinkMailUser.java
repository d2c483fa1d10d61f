/*
 * Describes a mail sender or receiver by name and address, with an optional uuid.
 */
package org.elteren.common.entity.type;

/**
 * メールの送信者または受信者。uuid はメールアドレスの確認に使う
 */
public class LinkMailUser {

	private String name;

	private String email;

	/**
	 * This stays null unless MailLogic finds a stored user with the same mail address and copies
	 * that user's uuid.
	 */
	private String uuid;

	public LinkMailUser(String name, String email) {
		this.name = name;
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
