/*
 * Immutable pair of display name and email address; neither value is checked.
 */
package org.elteren.service.entity.param.mail;

/**
 * メールの送信者または受信者
 */
public class MailUser {

	private final String name;

	private final String email;

	public MailUser(String name, String email) {
		this.name = name;
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}
}
