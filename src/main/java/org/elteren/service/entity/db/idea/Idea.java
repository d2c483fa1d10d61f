/*
 * JPA entity for idea, the parent that IdeaTitle and IdeaDescription rows point to through their
 * idea field. It exposes those rows as eager one-to-many sets ordered by id. There are no setters
 * for the sets and the getters hand out copies, so titles and descriptions are attached by saving
 * their own entities.
 */
package org.elteren.service.entity.db.idea;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * アイデア
 */
@Entity
@Table(name = "idea")
public class Idea {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private long creatorId;

	private int popularity;

	private String securityLevel;

	@Temporal(TemporalType.TIMESTAMP)
	private Date updateDate;

	/**
	 * mappedBy makes IdeaTitle.idea the owning side, so the link column lives in idea_title and
	 * changes made to this set alone are not written.
	 */
	@OneToMany(mappedBy = "idea", fetch = FetchType.EAGER)
	@OrderBy("id")
	private Set<IdeaTitle> titles;

	@OneToMany(mappedBy = "idea", fetch = FetchType.EAGER)
	@OrderBy("id")
	private Set<IdeaDescription> descriptions;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public String getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public LinkedHashSet<IdeaTitle> getTitles() {
		return titles == null ? null : new LinkedHashSet<IdeaTitle>(titles);
	}

	/**
	 * Same copy-on-read rule as getTitles, applied to descriptions.
	 */
	public LinkedHashSet<IdeaDescription> getDescriptions() {
		return descriptions == null ? null : new LinkedHashSet<IdeaDescription>(descriptions);
	}
}
