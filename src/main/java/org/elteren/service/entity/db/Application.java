/*
 * Maps the application table: license, security level, API version, custom URL, image file, two
 * costs, several int counters and creator/updater audit columns. It also holds the set of
 * ApplicationUser rows linked to it. Apart from that set, every field is a plain column, and on a
 * new instance primitive numbers start at 0 and strings at null. The set is the inverse side of
 * ApplicationUser.application and is loaded and saved together with the application.
 */
package org.elteren.service.entity.db;

import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * アプリケーション
 */
@Entity
@Table(name = "application")
public class Application {

	/**
	 * The database assigns this on insert (IDENTITY). ApplicationUser's key refers to it through
	 * its long application field.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	/**
	 * Plain long column, not a relation, and 0 on a new instance.
	 */
	private long forkId;

	private int licenseId;

	private String otherLicense;

	/**
	 * Kept as raw text, unlike ApplicationCommunity, which maps its security level to the
	 * SecurityLevel enum.
	 */
	private String securityLevel;

	private String apiVersion;

	private String customUrl;

	private String imageFile;

	private int initialCost;

	private int annualCost;

	/**
	 * These int counters are plain columns that this class only stores.
	 */
	private int runCount;

	private int forkedCount;

	private int likeCount;

	private int unlikeCount;

	private int popularity;

	private long creatorId;

	/**
	 * TIMESTAMP keeps the date and the time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate;

	private long updaterId;

	@Temporal(TemporalType.TIMESTAMP)
	private Date updateDate;

	/**
	 * Text flag with no enum check.
	 */
	private String deleteFlag;

	/**
	 * mappedBy means ApplicationUser.application owns the join column. EAGER loads the set with
	 * every Application, and cascade ALL carries every entity operation to the members.
	 * orphanRemoval deletes a row once its ApplicationUser leaves the set. The field is null on a
	 * new instance until setApplicationUsers or loading fills it.
	 */
	@OneToMany(mappedBy = "application", fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
	private Set<ApplicationUser> applicationUsers;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getForkId() {
		return forkId;
	}

	public void setForkId(long forkId) {
		this.forkId = forkId;
	}

	public int getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(int licenseId) {
		this.licenseId = licenseId;
	}

	public String getOtherLicense() {
		return otherLicense;
	}

	public void setOtherLicense(String otherLicense) {
		this.otherLicense = otherLicense;
	}

	public String getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public String getCustomUrl() {
		return customUrl;
	}

	public void setCustomUrl(String customUrl) {
		this.customUrl = customUrl;
	}

	public String getImageFile() {
		return imageFile;
	}

	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
	}

	public int getInitialCost() {
		return initialCost;
	}

	public void setInitialCost(int initialCost) {
		this.initialCost = initialCost;
	}

	public int getAnnualCost() {
		return annualCost;
	}

	public void setAnnualCost(int annualCost) {
		this.annualCost = annualCost;
	}

	public int getRunCount() {
		return runCount;
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
	}

	public int getForkedCount() {
		return forkedCount;
	}

	public void setForkedCount(int forkedCount) {
		this.forkedCount = forkedCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getUnlikeCount() {
		return unlikeCount;
	}

	public void setUnlikeCount(int unlikeCount) {
		this.unlikeCount = unlikeCount;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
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

	public Set<ApplicationUser> getApplicationUsers() {
		return applicationUsers;
	}

	public void setApplicationUsers(Set<ApplicationUser> applicationUsers) {
		this.applicationUsers = applicationUsers;
	}
}
