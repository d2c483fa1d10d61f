/*
 * Carries one user over the API as a plain bean. It holds the numeric ID, the account, an optional
 * list of per-language names, the URL of the user's page and the URL of the user's image.
 * ApiUserHelper fills it from the database.
 */
package org.elteren.common.api.entity;

import java.util.List;

/**
 * API で渡すユーザ
 */
public class ApiUser {

	private long id;
	private String account;
	/**
	 * This stays null unless USER_NAME was among the requested entity parts, so a reader must tell
	 * "not requested" (null) apart from "no names stored" (empty list).
	 */
	private List<ApiLangValue> names;
	private String entityUrl;
	private String entityImageUrl;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public List<ApiLangValue> getNames() {
		return names;
	}

	public void setNames(List<ApiLangValue> names) {
		this.names = names;
	}

	public String getEntityUrl() {
		return entityUrl;
	}

	public void setEntityUrl(String entityUrl) {
		this.entityUrl = entityUrl;
	}

	public String getEntityImageUrl() {
		return entityImageUrl;
	}

	public void setEntityImageUrl(String entityImageUrl) {
		this.entityImageUrl = entityImageUrl;
	}
}
