/*
 * Persistent category that belongs to one community, with a category name and a flag that marks it
 * as the default; the owning Community is loaded along with each category row.
 */
package org.elteren.service.entity.db;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * コミュニティのカテゴリ
 */
@Entity
@Table(name = "community_category")
public class CommunityCategory {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	/**
	 * Eager fetch loads the Community in the same read, so getCommunity still works after the
	 * persistence context is closed.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private Community community;

	private String categoryName;

	@Column(name = "default_category")
	private boolean defaultCategory;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Community getCommunity() {
		return community;
	}

	public void setCommunity(Community community) {
		this.community = community;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public boolean isDefault() {
		return defaultCategory;
	}

	public void setDefault(boolean defaultCategory) {
		this.defaultCategory = defaultCategory;
	}
}
