/*
 * Maps a user's preference of a PreferenceType on an application, with create and update times.
 * Unlike the id-only entities here, it holds real ManyToOne links to Application and User.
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
 * ユーザのアプリケーションへの評価
 */
@Entity
@Table(name = "application_preference")
public class ApplicationPreference {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	/**
	 * EAGER makes every load of a preference also load its Application, which in turn eagerly
	 * loads that application's ApplicationUser set.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private Application app;

	@ManyToOne(fetch = FetchType.EAGER)
	private User user;

	/**
	 * Stored as the enum's name, so renaming a PreferenceType constant leaves existing rows with
	 * no matching constant.
	 */
	@Enumerated(EnumType.STRING)
	private PreferenceType type;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate;

	@Temporal(TemporalType.TIMESTAMP)
	private Date updateDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Application getApp() {
		return app;
	}

	public void setApp(Application app) {
		this.app = app;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public PreferenceType getType() {
		return type;
	}

	public void setType(PreferenceType type) {
		this.type = type;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
