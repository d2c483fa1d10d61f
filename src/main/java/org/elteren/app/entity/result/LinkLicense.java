/*
 * Holds a license as plain id, name, label and URL values. A factory fills these values from a
 * LicenseType constant.
 */
package org.elteren.app.entity.result;

import org.elteren.app.entity.type.LicenseType;

/**
 * アプリケーションのライセンス
 */
public class LinkLicense {

	private int id;
	private String name;
	private String label;
	private String url;

	/**
	 * 新しいアプリケーションのライセンス (CC BY)
	 */
	public static LinkLicense getDefaultLinkLicense() {
		// Copies the four values of LicenseType.BY into a new object on each call, so a caller can
		// change its copy without affecting others.
		LicenseType type = LicenseType.BY;
		LinkLicense license = new LinkLicense();
		license.setId(type.getId());
		license.setName(type.getName());
		license.setLabel(type.getLabel());
		license.setUrl(type.getLicenseUrl());
		return license;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
