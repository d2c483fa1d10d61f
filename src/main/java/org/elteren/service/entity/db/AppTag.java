/*
 * Maps an app_tag row: a tag name with an int count, plus creator, updater, timestamps and a
 * string delete flag. All of these are plain columns with no associations.
 */
package org.elteren.service.entity.db;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * アプリケーションのタグ
 */
@Entity
@Table(name = "app_tag")
public class AppTag {

	/**
	 * IDENTITY means the database assigns the id on insert, so a new unsaved tag holds 0 until
	 * then.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private String name;

	/**
	 * A plain int column; this class only stores the value and does no counting.
	 */
	private int count;

	private long creatorId;

	/**
	 * TIMESTAMP keeps both the date and the time of day, here and on updateDate.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate;

	private long updaterId;

	@Temporal(TemporalType.TIMESTAMP)
	private Date updateDate;

	/**
	 * Text column with no enum check, so any string the caller sets is stored.
	 */
	private String deleteFlag;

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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public long getUpdaterId() {
		return updaterId;
	}

	public void setUpdaterId(long updaterId) {
		this.updaterId = updaterId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
