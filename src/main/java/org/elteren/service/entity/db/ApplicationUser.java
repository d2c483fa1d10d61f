/*
 * Maps a co-developer row whose identity is the pair of its Application and User links, held in
 * the nested Key. It is the owning side of Application.applicationUsers.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * アプリケーションの共同開発者 (アプリケーションとユーザの組で一件: 同じ組を何度保存しても一件のまま)
 */
@Entity
@Table(name = "application_user")
@IdClass(ApplicationUser.Key.class)
public class ApplicationUser {

	@Id
	@ManyToOne(fetch = FetchType.EAGER)
	private Application application;

	@Id
	@ManyToOne(fetch = FetchType.EAGER)
	private User user;

	/**
	 * Primitive long, so it is 0 when unset.
	 */
	private long createdUserId;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createdDate;

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public long getCreatedUserId() {
		return createdUserId;
	}

	public void setCreatedUserId(long createdUserId) {
		this.createdUserId = createdUserId;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	/** The key: the ids of the application and of the user */
	public static class Key implements Serializable {
		private static final long serialVersionUID = 1L;

		private long application;
		private long user;

		@Override
		public boolean equals(Object obj) {
			// Keys are equal only when both ids match, so (3, 7) equals (3, 7) but not (7, 3).
			// instanceof also admits subclasses of Key.
			return obj instanceof Key && ((Key) obj).application == application && ((Key) obj).user == user;
		}

		@Override
		public int hashCode() {
			// Built from the same two fields as equals, so equal keys always hash alike.
			return Objects.hash(application, user);
		}
	}
}
