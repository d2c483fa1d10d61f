/*
 * JPA entity for work_user, linking a work id to a User who shares in that work.
 */
package org.elteren.service.entity.db;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * ワークの共同編集者
 */
@Entity
@Table(name = "work_user")
public class WorkUser {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private long workId;

	/**
	 * Eager many-to-one, so each loaded row already carries its User and listing a work's users
	 * needs no extra lookup per row.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private User user;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
