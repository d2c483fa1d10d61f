/*
 * A keyword-search row that names an entity by its SystemEntityType and id, and holds that
 * entity's keywords as large text with the time they were last updated.
 */
package org.elteren.service.entity.db;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.elteren.service.entity.type.SystemEntityType;

/**
 * キーワード検索の索引 (エンティティごとの名前・説明・タグ)
 */
@Entity
@Table(name = "search_index")
public class SearchIndex {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	/**
	 * Stored as the enum constant name; renaming a constant orphans rows saved under the old name.
	 */
	@Enumerated(EnumType.STRING)
	private SystemEntityType entityType;

	/**
	 * Meaningful only together with entityType, which says which kind of entity this id belongs
	 * to.
	 */
	private long entityId;

	/**
	 * A large-object column, so the keyword text is not bound by an ordinary string column's
	 * length.
	 */
	@Lob
	private String keywords;

	@Temporal(TemporalType.TIMESTAMP)
	private Date updateDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public SystemEntityType getEntityType() {
		return entityType;
	}

	public void setEntityType(SystemEntityType entityType) {
		this.entityType = entityType;
	}

	public long getEntityId() {
		return entityId;
	}

	public void setEntityId(long entityId) {
		this.entityId = entityId;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
