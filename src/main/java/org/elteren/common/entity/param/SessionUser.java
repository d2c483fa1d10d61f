/*
 * Holds the signed-in user for the HTTP session. The values are fixed at construction and include
 * the ID, account, provider name, the id named instnaceId, the language, the mail address, and a
 * map of names keyed by language code. LoginLogic stores it under a session key and reads names
 * from it, falling back to the account.
 */
package org.elteren.common.entity.param;

import java.io.Serializable;
import java.util.Map;

import org.elteren.service.entity.type.Language;

/**
 * セッションに保持するログインユーザ
 */
public class SessionUser implements Serializable {

	private static final long serialVersionUID = -4427851327013458914L;

	private final long id;

	private final String account;

	private final String provider;

	/**
	 * LoginLogic writes this value to the instance_id cookie when the caller asks to keep the
	 * instance.
	 */
	private final String instnaceId;

	private final Language language;

	private final String mail;

	/** 言語コードごとの名前 */
	private final Map<String, String> names;

	public SessionUser(long id, String account, String provider, String instnaceId, Language language, String mail,
			Map<String, String> names) {
		this.id = id;
		this.account = account;
		this.provider = provider;
		this.instnaceId = instnaceId;
		this.language = language;
		this.mail = mail;
		// The map is kept by reference, not copied, so later changes the caller makes to it show
		// through getNames.
		this.names = names;
	}

	public long getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public String getProvider() {
		return provider;
	}

	public String getInstnaceId() {
		return instnaceId;
	}

	public Language getLanguage() {
		return language;
	}

	public String getMail() {
		return mail;
	}

	public Map<String, String> getNames() {
		return names;
	}
}
