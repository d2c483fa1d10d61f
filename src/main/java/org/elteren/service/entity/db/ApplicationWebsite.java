/*
 * Maps one website string for an application id. appId is a plain long column, not a relation, and
 * the mapping declares no uniqueness on it.
 */
package org.elteren.service.entity.db;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * アプリケーションのWebサイト
 */
@Entity
@Table(name = "application_website")
public class ApplicationWebsite {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private long appId;

	private String website;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
