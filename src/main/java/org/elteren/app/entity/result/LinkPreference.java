/*
 * Carries one rating row for an application by a user. It holds the id, the application and user
 * ids, the create and update times, and the rating type.
 */
package org.elteren.app.entity.result;

import java.util.Date;

import org.elteren.app.entity.param.AppId;
import org.elteren.app.entity.type.application.LinkPreferenceType;

/**
 * ログインユーザのアプリケーションへの評価 (いいね / よくないね)
 */
public class LinkPreference {

	private long id;
	private AppId appId;
	private long userId;
	private Date createDate;
	private Date updateDate;
	/**
	 * Held as the enum, while the setter takes a string, so getter and setter types differ.
	 */
	private LinkPreferenceType type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public AppId getAppId() {
		return appId;
	}

	public void setAppId(AppId appId) {
		this.appId = appId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public LinkPreferenceType getType() {
		return type;
	}

	/**
	 * An unknown type string gives null.
	 */
	public void setType(String type) {
		// The string is converted on every set; the raw string is not kept.
		this.type = LinkPreferenceType.getValue(type);
	}
}
