/*
 * Carries one web site of an application, keeping the application id as a string.
 */
package org.elteren.app.entity.result;

import org.elteren.app.entity.param.AppId;

/**
 * アプリケーションのWebサイト
 */
public class LinkAppWebsite {

	private long id;
	private String appId;
	private String website;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * Builds the AppId from the stored string on each call instead of keeping it.
	 */
	public AppId getAppIdObj() {
		return AppId.create(appId);
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	/**
	 * The same stored row: equal ids.
	 */
	@Override
	public boolean equals(Object obj) {
		// Only the row id counts, so two instances never given an id both hold 0 and compare
		// equal.
		return obj instanceof LinkAppWebsite && ((LinkAppWebsite) obj).id == id;
	}

	@Override
	public int hashCode() {
		// Folds the high and low 32 bits of id together, matching equals, which also looks only at
		// id.
		return (int) (id ^ (id >>> 32));
	}
}
