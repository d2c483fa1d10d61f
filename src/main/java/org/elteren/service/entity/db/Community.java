/*
 * Persistent record of a community mapped to the community table, holding a generated id, a name,
 * a facebook number and the id of the user who created it.
 */
package org.elteren.service.entity.db;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * コミュニティ
 */
@Entity
@Table(name = "community")
public class Community {

	/**
	 * The database assigns the id on insert, so a new instance holds 0 until it is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private String name;

	private long facebook;

	private long creatorId;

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

	public long getFacebook() {
		return facebook;
	}

	public void setFacebook(long facebook) {
		this.facebook = facebook;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}
}
