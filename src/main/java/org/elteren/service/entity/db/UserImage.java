/*
 * JPA entity for the user_image table, holding one large-object image string tied to a user by the
 * numeric userId. The id is assigned by the database identity column when the row is inserted.
 */
package org.elteren.service.entity.db;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * ユーザの画像
 */
@Entity
@Table(name = "user_image")
public class UserImage {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private long userId;

	/**
	 * Mapped as a large object so image text longer than an ordinary string column still fits.
	 */
	@Lob
	private String image;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
