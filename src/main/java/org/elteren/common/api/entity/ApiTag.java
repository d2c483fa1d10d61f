/*
 * Carries one tag over the API: a numeric ID, a URL string, and two separate lists of
 * language-value pairs, one for names and one for display names. Every field starts as null or
 * zero until its setter is called.
 */
package org.elteren.common.api.entity;

import java.util.List;

/**
 * API で渡すタグ
 */
public class ApiTag {

	private long tagId;
	private List<ApiLangValue> names;
	private List<ApiLangValue> displayNames;
	private String url;

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}

	public List<ApiLangValue> getNames() {
		return names;
	}

	public void setNames(List<ApiLangValue> names) {
		this.names = names;
	}

	public List<ApiLangValue> getDisplayNames() {
		return displayNames;
	}

	public void setDisplayNames(List<ApiLangValue> displayNames) {
		this.displayNames = displayNames;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
