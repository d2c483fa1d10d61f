/*
 * Account record for a user, mapped to the users table. It holds the account and display name, a
 * large-text description, a mail address with its status and access level, a uuid, a URL, download
 * and run counters, popularity, an affiliation with its access level, timestamps and a delete
 * flag. Loading a User also loads every ApplicationUser that points back to it, ordered by
 * application.
 */
package org.elteren.service.entity.db;

import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * ユーザ (UserLinkData と共有)
 */
@Entity
@Table(name = "users")
public class User {

	/**
	 * Generated on insert; it is 0 until the row is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private String account;

	private String name;

	@Lob
	private String description;

	private String mail;

	/**
	 * The status and access-level fields are free strings; this class does not limit them to any
	 * set of values.
	 */
	private String mailStatus;

	private String mailAccessLevel;

	private String uuid;

	private String url;

	/**
	 * Counters are int, so each tops out at Integer.MAX_VALUE, and nothing here stops them going
	 * negative.
	 */
	private int downloadCount;

	private int runCount;

	private int popularity;

	private String belongingTo;

	private String belongingToAccessLevel;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate;

	@Temporal(TemporalType.TIMESTAMP)
	private Date updateDate;

	private String deleteFlag;

	@OneToMany(mappedBy = "user", fetch = FetchType.EAGER)
	@OrderBy("application")
	private Set<ApplicationUser> userApplications;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getMailStatus() {
		return mailStatus;
	}

	public void setMailStatus(String mailStatus) {
		this.mailStatus = mailStatus;
	}

	public String getMailAccessLevel() {
		return mailAccessLevel;
	}

	public void setMailAccessLevel(String mailAccessLevel) {
		this.mailAccessLevel = mailAccessLevel;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getRunCount() {
		return runCount;
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public String getBelongingTo() {
		return belongingTo;
	}

	public void setBelongingTo(String belongingTo) {
		this.belongingTo = belongingTo;
	}

	public String getBelongingToAccessLevel() {
		return belongingToAccessLevel;
	}

	public void setBelongingToAccessLevel(String belongingToAccessLevel) {
		this.belongingToAccessLevel = belongingToAccessLevel;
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

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Set<ApplicationUser> getUserApplications() {
		return userApplications;
	}

	/**
	 * Replaces the collection reference only; because of mappedBy, this does not change which rows
	 * point at this user.
	 */
	public void setUserApplications(Set<ApplicationUser> userApplications) {
		this.userApplications = userApplications;
	}
}
