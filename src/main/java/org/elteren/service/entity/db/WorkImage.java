/*
 * JPA entity for work_image, holding one large-object image string for the work given by workId.
 * The id comes from the database identity column.
 */
package org.elteren.service.entity.db;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * ワークの画像
 */
@Entity
@Table(name = "work_image")
public class WorkImage {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private long workId;

	/**
	 * Large-object column, since image text can be longer than an ordinary string column allows.
	 */
	@Lob
	private String image;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
