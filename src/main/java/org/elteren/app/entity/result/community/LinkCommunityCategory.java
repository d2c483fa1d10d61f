/*
 * Carries one category of a community: its id, name, owning community id and whether it is the
 * default category.
 */
package org.elteren.app.entity.result.community;

/**
 * コミュニティのカテゴリ
 */
public class LinkCommunityCategory {

	private long id;
	private String name;
	private long communityId;
	private boolean defaultCategory;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCommunityId() {
		return communityId;
	}

	public void setCommunityId(long communityId) {
		this.communityId = communityId;
	}

	/**
	 * The accessors are named isDefault and setDefault, so the bean property is "default", not
	 * defaultCategory.
	 */
	public boolean isDefault() {
		return defaultCategory;
	}

	public void setDefault(boolean defaultCategory) {
		this.defaultCategory = defaultCategory;
	}
}
