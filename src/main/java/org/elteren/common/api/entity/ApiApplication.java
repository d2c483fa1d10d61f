/*
 * Carries an application as sent to other sites. It holds ids, text in several languages,
 * counters, costs, license data, URLs, nested tags, users and work files, and creation and update
 * data. Every member is a plain property with no logic. Unset lists and objects stay null, and
 * unset counters stay 0, so consumers cannot tell a zero value from a missing one.
 */
package org.elteren.common.api.entity;

import java.util.Date;
import java.util.List;

/**
 * API で他のサイトに渡すアプリケーション
 */
public class ApiApplication {

	/**
	 * The numeric id and the formal string id are stored separately, and nothing here keeps them
	 * in step.
	 */
	private long id;
	private String formalId;
	/**
	 * One entry per language, the same for the descriptions below.
	 */
	private List<ApiLangValue> names;
	private List<ApiLangValue> descriptions;
	private String securityLevel;
	private String apiVersion;
	/**
	 * A string, while the application's own id is a long.
	 */
	private String forkId;
	private int forkedCount;
	private int runCount;
	/**
	 * Like and unlike counts are kept as separate ints.
	 */
	private int likeCount;
	private int unlikeCount;
	private int popularity;
	/**
	 * Both costs are plain ints with no unit recorded here.
	 */
	private int initialCost;
	private int annualCost;
	private String externalHostedUrl;
	private String license;
	/**
	 * A free-text license kept beside the license value.
	 */
	private String otherLicense;
	/**
	 * The web sites are bare strings here, without the row ids that LinkAppWebsite carries.
	 */
	private List<String> webSites;
	/**
	 * Three URL strings kept apart, including one for the no-image case.
	 */
	private String entityUrl;
	private String entityImageUrl;
	private String entityNoImageUrl;
	/**
	 * The nested lists are null until set, not empty.
	 */
	private List<ApiTag> tags;
	private List<ApiUser> collaborators;
	private List<ApiUser> likedUsers;
	private List<ApiAppWorkFile> appWorkFiles;
	/**
	 * Each creation and update pairs a user with a Date. Through outputAppListForStream, the Dates
	 * come out as ISO 8601 strings.
	 */
	private ApiUser createdUser;
	private Date createdDate;
	private ApiUser updatedUser;
	private Date updatedDate;
	/**
	 * A string flag, null until set.
	 */
	private String deleteFlag;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFormalId() {
		return formalId;
	}

	public void setFormalId(String formalId) {
		this.formalId = formalId;
	}

	public List<ApiLangValue> getNames() {
		return names;
	}

	public void setNames(List<ApiLangValue> names) {
		this.names = names;
	}

	public List<ApiLangValue> getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(List<ApiLangValue> descriptions) {
		this.descriptions = descriptions;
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

	public String getForkId() {
		return forkId;
	}

	public void setForkId(String forkId) {
		this.forkId = forkId;
	}

	public int getForkedCount() {
		return forkedCount;
	}

	public void setForkedCount(int forkedCount) {
		this.forkedCount = forkedCount;
	}

	public int getRunCount() {
		return runCount;
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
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

	public String getExternalHostedUrl() {
		return externalHostedUrl;
	}

	public void setExternalHostedUrl(String externalHostedUrl) {
		this.externalHostedUrl = externalHostedUrl;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getOtherLicense() {
		return otherLicense;
	}

	public void setOtherLicense(String otherLicense) {
		this.otherLicense = otherLicense;
	}

	public List<String> getWebSites() {
		return webSites;
	}

	public void setWebSites(List<String> webSites) {
		this.webSites = webSites;
	}

	public String getEntityUrl() {
		return entityUrl;
	}

	public void setEntityUrl(String entityUrl) {
		this.entityUrl = entityUrl;
	}

	public String getEntityImageUrl() {
		return entityImageUrl;
	}

	public void setEntityImageUrl(String entityImageUrl) {
		this.entityImageUrl = entityImageUrl;
	}

	public String getEntityNoImageUrl() {
		return entityNoImageUrl;
	}

	public void setEntityNoImageUrl(String entityNoImageUrl) {
		this.entityNoImageUrl = entityNoImageUrl;
	}

	public List<ApiTag> getTags() {
		return tags;
	}

	public void setTags(List<ApiTag> tags) {
		this.tags = tags;
	}

	public List<ApiUser> getCollaborators() {
		return collaborators;
	}

	public void setCollaborators(List<ApiUser> collaborators) {
		this.collaborators = collaborators;
	}

	public List<ApiUser> getLikedUsers() {
		return likedUsers;
	}

	public void setLikedUsers(List<ApiUser> likedUsers) {
		this.likedUsers = likedUsers;
	}

	public List<ApiAppWorkFile> getAppWorkFiles() {
		return appWorkFiles;
	}

	public void setAppWorkFiles(List<ApiAppWorkFile> appWorkFiles) {
		this.appWorkFiles = appWorkFiles;
	}

	public ApiUser getCreatedUser() {
		return createdUser;
	}

	public void setCreatedUser(ApiUser createdUser) {
		this.createdUser = createdUser;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public ApiUser getUpdatedUser() {
		return updatedUser;
	}

	public void setUpdatedUser(ApiUser updatedUser) {
		this.updatedUser = updatedUser;
	}

	public Date getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(Date updatedDate) {
		this.updatedDate = updatedDate;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
