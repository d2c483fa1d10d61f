/*
 * JPA entity for work_preference, recording one user's LIKE or UNLIKE on a work together with the
 * time of the last change. The work is mapped as an eager many-to-one, so loading a preference
 * also loads its Work row, while the user stays a bare id.
 */
package org.elteren.service.entity.db;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.elteren.service.entity.type.PreferenceType;

/**
 * ユーザのワークへの評価
 */
@Entity
@Table(name = "work_preference")
public class WorkPreference {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private long userId;

	/**
	 * Because the fetch is eager, getWork returns a loaded Work even after the entity manager
	 * closes. No join column is named, so its name follows the JPA default for this field.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private Work work;

	/**
	 * Stored by name, so the column holds LIKE or UNLIKE in upper case, not the lower-case form
	 * that PreferenceType.getValue returns.
	 */
	@Enumerated(EnumType.STRING)
	private PreferenceType type;

	@Temporal(TemporalType.TIMESTAMP)
	private Date updateDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public Work getWork() {
		return work;
	}

	public void setWork(Work work) {
		this.work = work;
	}

	public PreferenceType getType() {
		return type;
	}

	public void setType(PreferenceType type) {
		this.type = type;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
