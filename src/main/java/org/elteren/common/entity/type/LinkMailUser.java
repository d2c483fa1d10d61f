package org.elteren.common.entity.type;

/**
 * メールの送信者または受信者
 */
public class LinkMailUser {

	private final String name;

	private final String email;

	public LinkMailUser(String name, String email) {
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
