/*
 * Carries one application tag for display: its id, name, a count and a URL. All are plain
 * properties set by callers, with no derived values or checks.
 */
package org.elteren.app.entity.result;

/**
 * アプリケーションのタグ
 */
public class LinkAppTag {

	private long tagId;
	private String name;
	private int count;
	private String url;

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
