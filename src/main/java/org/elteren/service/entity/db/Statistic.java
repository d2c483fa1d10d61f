/*
 * A named counter with a category, a count and the time of its last update.
 */
package org.elteren.service.entity.db;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 集計した統計値。ID は StatisticsKey の名前
 */
@Entity
@Table(name = "statistic")
public class Statistic {

	/**
	 * Not generated: the caller supplies the string key, and persisting a new instance with an
	 * existing key fails on the primary key.
	 */
	@Id
	private String id;

	private String category;

	/**
	 * A long count, so large totals fit beyond the int range used by counters elsewhere.
	 */
	private long count;

	@Temporal(TemporalType.TIMESTAMP)
	private Date updateDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
