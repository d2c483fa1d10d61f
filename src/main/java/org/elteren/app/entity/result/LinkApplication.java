/*
 * Holds one application's data for display and editing: localized names and descriptions,
 * HTML/JS/CSS code, image data, counters, license, security level, fork links, collaborators and
 * work files. Localized text is looked up in the preferred language from LinkActionContext, then
 * in the default language, then taken from the first entry. Several collection getters create and
 * store empty or default lists on first access. The two work-file maps are built once from the
 * work-file list and cached, so that list must be set before either map is first read. Ownership
 * checks compare the session user from CommonUtilAccessor with the creator and collaborators, and
 * the URL getters put the system URL from SystemProperties in front of the formal app id.
 */
package org.elteren.app.entity.result;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.param.AppId;
import org.elteren.app.entity.param.WorkId;
import org.elteren.app.entity.result.common.LangValuePair;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.app.entity.type.LicenseType;
import org.elteren.app.entity.type.application.LinkPreferenceType;
import org.elteren.app.util.CommonUtilAccessor;
import org.elteren.app.util.SystemProperties;
import org.elteren.common.entity.param.SessionUser;
import org.elteren.common.util.LinkCommonCryptoUtils;
import org.elteren.common.util.LinkCommonDateUtils;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.SecurityLevel;
import org.springframework.util.CollectionUtils;

public class LinkApplication implements LinkPreferable {
	private AppId appId;
	// the app id which this app image is selected from.
	private AppId forkId;
	// the app which this app was forked from.
	private LinkApplication forkApplication;
	// app list which this app are forked to.
	private List<LinkApplication> forkedApplicationList;
	/**
	 * Language-tagged names; getName chooses among them by language, and setName replaces the
	 * whole list with one entry in the preferred language.
	 */
	private List<LangValuePair> nameList;
	private List<LangValuePair> descriptionList;
	private String codeHtml;
	private String codeJs;
	private String codeCss;
	private String readMe;
	/**
	 * Uploaded image file; isImageExist does not look at it, only at imageFileName and
	 * imageBase64.
	 */
	private File image;
	private String imageFileName;
	private String imageContentType;
	private String imageBase64;
	private int imageLevel;
	private String externalHostedUrl;
	private boolean isIframeAuthorizedExternalHostedUrl;
	private boolean removeImage;
	private int[] primaryTagIds;
	private String tag;
	private int runCount;
	private int forkedCount;
	private int likeCount;
	private int unlikeCount;
	private int popularity;
	private LinkLicense license;
	private String otherLicense;
	private int initialCost;
	private int annualCost;
	private SecurityLevel securityLevel;
	private String apiVersion;
	private List<LinkAsset> assetList;
	private List<LinkAppTag> tagList;
	private List<LinkAppWebsite> websiteList;
	private boolean isForkJsUpdated;
	private boolean isForkCssUpdated;
	private boolean isForkHtmlUpdated;
	/**
	 * The current user's like or unlike choice, read by isUserLike and isUserUnlike; either
	 * returns false while it is null.
	 */
	private LinkPreference preference;
	private List<LinkAttachmentFile> jsAttachmentFileList;
	private List<LinkAttachmentFile> cssAttachmentFileList;
	private List<LinkApplicationWorkFile> applicationWorkFileList;
	/**
	 * Cache of work files grouped by work name, filled once by getApplicationWorkFileMap and not
	 * rebuilt when the work-file list is replaced.
	 */
	private Map<String, List<LinkApplicationWorkFile>> applicationWorkFileMap;
	/**
	 * Cache of work files grouped by WorkId, filled once by getWorkFileMap in the same way.
	 */
	private Map<WorkId, List<LinkApplicationWorkFile>> workFileMap;
	private LinkUser creater;
	private Date createDate;
	private LinkUser updator;
	private Date updateDate;
	/**
	 * The value "D" makes isAvailable return false; any other value, including null, leaves the
	 * app available.
	 */
	private String deleteFlag;
	private String resultHtml;
	private List<LinkNewsFeed> actionsPerformed;
	/**
	 * Scanned by isEditable and isAppCollaborator to find the logged-in user.
	 */
	private List<LinkUser> collaborators;
	private List<LinkUser> likedUsers;
	
	
	/**
	 * Counts distinct work names, not files: files under work names "a", "a" and "b" give 2.
	 */
	public int getWorkCount(){
		return getApplicationWorkFileMap().keySet().size();
	}
	
	/**
	 * Formats with the preferred language code; a null date gives "" without calling the
	 * formatter.
	 */
	private String getDateAsString(Date date){
		if(date != null){
			return LinkCommonDateUtils.getDateAsString(date, LinkActionContext.getPreferedLanguage().getCode());
		}
		return "";
	}
	
	/**
	 * True only when an id is set, its formal id is not blank, and the delete flag is not "D";
	 * calling equals on the literal keeps a null flag from throwing.
	 */
	public boolean isAvailable() {
		return (appId != null
				&& StringUtils.isNotBlank(getAppId().getFormalId())
				&& !"D".equals(getDeleteFlag()));
	}

	/**
	 * These three compare the raw field, so while no level is set all three return false, even
	 * though getSecurityLevel would report PUBLIC.
	 */
	public boolean isLimited() {
		return SecurityLevel.LIMITED == securityLevel;
	}

	public boolean isPrivate() {
		return SecurityLevel.PRIVATE == securityLevel;
	}

	public boolean isPublic() {
		return SecurityLevel.PUBLIC == securityLevel;
	}

	/**
	 * Encrypts the formal app id with the system secret key from SystemProperties; appId must be
	 * set.
	 */
	public String getSecurityKey() {
		return LinkCommonCryptoUtils.encrypt(appId.getFormalId(),
				SystemProperties.getInstance().getSecretKey());
	}
	
	/**
	 * Falls back in three steps. Example: nameList holds one entry whose language is neither the
	 * preferred nor the default one; both lookups return "", so that first entry's value is
	 * returned. With a null or empty list the result is "".
	 */
	public String getName(){
		Language language = LinkActionContext.getPreferedLanguage();
		String name = getNameByLanguage(language);
		
		if (StringUtils.isBlank(name)) {
			name = getNameByLanguage(Language.getDefault());
		}
		
		if (StringUtils.isBlank(name) && !CollectionUtils.isEmpty(nameList)) {
			name = nameList.get(0).getValue();
		}
		return name;
	}
	
	/**
	 * Returns the value of the first entry whose language code matches, which may itself be blank;
	 * returns "" when nothing matches or the list is null or empty. Reads the field directly, so
	 * unlike getNameList it does not create a default list.
	 */
	public String getNameByLanguage(Language language) {
		if(nameList != null && !nameList.isEmpty()){
			for (LangValuePair pair : nameList) {
				if (language.getCode().equals(pair.getLangCode())) {
					return pair.getValue();
				}
			}
			return "";
		} else {
			return "";
		}
	}

	/**
	 * Same three-step fallback as getName, applied to descriptionList.
	 */
	public String getDescription(){
		Language language = LinkActionContext.getPreferedLanguage();
		String description = getDescriptionByLanguage(language);
		
		if (StringUtils.isBlank(description)) {
			description = getDescriptionByLanguage(Language.getDefault());
		}
		
		if (StringUtils.isBlank(description) && !CollectionUtils.isEmpty(descriptionList)) {
			description = descriptionList.get(0).getValue();
		}
		return description;
	}
	
	/**
	 * Same lookup as getNameByLanguage, over the description entries.
	 */
	public String getDescriptionByLanguage(Language language) {
		if(descriptionList != null && !descriptionList.isEmpty()){
			for (LangValuePair pair : descriptionList) {
				if (language.getCode().equals(pair.getLangCode())) {
					return pair.getValue();
				}
			}
			return "";
		} else {
			return "";
		}
	}

	private List<LangValuePair> getDefaultLangValuePairList(){
		return getDefaultLangValuePairList("");
	}
	
	/**
	 * Builds a one-entry list tagged with the preferred language; getNameList and
	 * getDescriptionList use it with an empty value, and setName uses it with the given name.
	 */
	private List<LangValuePair> getDefaultLangValuePairList(String value){
		List<LangValuePair> list = new ArrayList<LangValuePair>();
		LangValuePair pair = new LangValuePair();
		pair.setLangCode(LinkActionContext.getPreferedLanguage().getCode());
		pair.setValue(value);
		list.add(pair);
		return list;
	}

	/*** setter getter ***/
	public boolean isDefaultAppId() {
		// appId must be set before this call.
		return appId.isDefault();
	}

	public AppId getAppId() {
		return appId;
	}

	/**
	 * A blank argument leaves the current id as it is instead of clearing it.
	 */
	public void setAppId(String appId) {
		if (StringUtils.isNotBlank(appId)) {
			this.appId = AppId.create(appId);
		}
	}

	/**
	 * True when this app has neither an image file name nor base64 data and has a fork source
	 * whose id is not zero.
	 */
	public boolean isImageFromOtherApp() {
		return !isImageExist() && getForkId() != null && getForkId().getId() != 0;
	}

	public AppId getForkId() {
		return forkId;
	}

	/**
	 * A blank argument leaves the current fork id unchanged.
	 */
	public void setForkId(String forkId) {
		if (StringUtils.isNotBlank(forkId)) {
			this.forkId = AppId.create(forkId);
		}
	}

	/**
	 * Depends on the loaded fork application, not on forkId: an app with forkId set but no
	 * forkApplication reports false.
	 */
	public boolean isForked(){
		return getForkApplication() != null;
	}

	public LinkApplication getForkApplication() {
		return forkApplication;
	}

	public void setForkApplication(LinkApplication forkApplication) {
		this.forkApplication = forkApplication;
	}

	/**
	 * Creates and stores an empty list on first access, so callers may add to the returned list.
	 */
	public List<LinkApplication> getForkedApplicationList() {
		if (forkedApplicationList == null) {
			forkedApplicationList = new ArrayList<LinkApplication>();
		}
		return forkedApplicationList;
	}

	public void setForkedApplicationList(
			List<LinkApplication> forkedApplicationList) {
		this.forkedApplicationList = forkedApplicationList;
	}

	/**
	 * Never returns null: a missing list is replaced by a one-entry default with an empty value in
	 * the preferred language, and that default stays stored.
	 */
	public List<LangValuePair> getNameList() {
		if (nameList == null) {
			nameList = getDefaultLangValuePairList();
		}
		return nameList;
	}

	public void setNameList(List<LangValuePair> nameList) {
		this.nameList = nameList;
	}
	
	/**
	 * Replaces all language entries with a single entry for the current preferred language.
	 */
	public void setName(String name){
		nameList = getDefaultLangValuePairList(name);
	}
	
	public List<LangValuePair> getDescriptionList() {
		if(descriptionList == null){
			descriptionList = getDefaultLangValuePairList();
		}
		return descriptionList;
	}

	public void setDescriptionList(List<LangValuePair> descriptionList) {
		this.descriptionList = descriptionList;
	}
	
	public int[] getPrimaryTagIds() {
		return primaryTagIds;
	}

	public void setPrimaryTagIds(int[] primaryTagIds) {
		this.primaryTagIds = primaryTagIds;
	}

	public String getCodeHtml() {
		return codeHtml;
	}

	public void setCodeHtml(String codeHtml) {
		this.codeHtml = codeHtml;
	}

	public String getCodeJs() {
		return codeJs;
	}

	public void setCodeJs(String codeJs) {
		this.codeJs = codeJs;
	}

	public String getCodeCss() {
		return codeCss;
	}

	public void setCodeCss(String codeCss) {
		this.codeCss = codeCss;
	}

	public String getReadMe() {
		return readMe;
	}

	public void setReadMe(String readMe) {
		this.readMe = readMe;
	}

	/**
	 * A non-blank file name or non-blank base64 data each counts as an image.
	 */
	public boolean isImageExist(){
		return StringUtils.isNotBlank(getImageFileName()) || StringUtils.isNotBlank(getImageBase64());
	}
	
	public File getImage() {
		return image;
	}

	public void setImage(File image) {
		this.image = image;
	}

	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public String getImageContentType() {
		return imageContentType;
	}

	public void setImageContentType(String imageContentType) {
		this.imageContentType = imageContentType;
	}

	/**
	 * Always uses the PNG data-URI header, whatever imageContentType holds; blank data gives "".
	 */
	public String getImageBase64WithPrefix() {
		if(StringUtils.isNotBlank(imageBase64)){
			return "data:image/png;base64,".concat(imageBase64);
		} else {
			return "";
		}
	}

	public String getImageBase64() {
		return imageBase64;
	}

	public void setImageBase64(String imageBase64) {
		this.imageBase64 = imageBase64;
	}

	public int getImageLevel() {
		return imageLevel;
	}

	public void setImageLevel(int imageLevel) {
		this.imageLevel = imageLevel;
	}

	public boolean isRemoveImage() {
		return removeImage;
	}

	public void setRemoveImage(boolean removeImage) {
		this.removeImage = removeImage;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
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
	
	/**
	 * Id of LicenseType.OTHER, compared against the license id in isOtherLicenseValue.
	 */
	public int getOtherLicenseId(){
		return LicenseType.OTHER.getId();
	}
	
	public LinkLicense getDefaultLicense(){
		return LinkLicense.getDefaultLinkLicense();
	}

	/**
	 * Creates an empty LinkLicense on first access so that isOtherLicenseValue can read its id
	 * without a null check.
	 */
	public LinkLicense getLicense() {
		if(license == null){
			license = new LinkLicense();
		}
		return license;
	}

	public void setLicense(LinkLicense license) {
		this.license = license;
	}

	public boolean isOtherLicenseValue(){
		return getLicense().getId() == getOtherLicenseId();
	}
	
	public String getOtherLicense() {
		return otherLicense;
	}

	public void setOtherLicense(String otherLicense) {
		this.otherLicense = otherLicense;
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

	public String getSecurityLevelValue(){
		return getSecurityLevel().getValue();
	}
	
	/**
	 * Stores PUBLIC when no level is set, so after the first call isPublic also returns true.
	 */
	public SecurityLevel getSecurityLevel() {
		if(securityLevel == null ){
			securityLevel = SecurityLevel.PUBLIC;
		}
		return securityLevel;
	}

	/**
	 * Blank input is ignored; other values are mapped through SecurityLevel.getLevel.
	 */
	public void setSecurityLevel(String securityLevel) {
		if(StringUtils.isNotBlank(securityLevel)){
			this.securityLevel = SecurityLevel.getLevel(securityLevel);
		}
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public List<LinkAsset> getAssetList() {
		if(assetList == null){
			assetList = new ArrayList<LinkAsset>();
		}
		return assetList;
	}

	public void setAssetList(List<LinkAsset> assetList) {
		this.assetList = assetList;
	}

	/**
	 * Not created on demand, so this may return null.
	 */
	public List<LinkAppTag> getTagList() {
		return tagList;
	}

	public void setTagList(List<LinkAppTag> tagList) {
		this.tagList = tagList;
	}

	public List<LinkAppWebsite> getWebsiteList() {
		if(websiteList == null){
			websiteList = new ArrayList<LinkAppWebsite>();
		}
		return websiteList;
	}

	public void setWebsiteList(List<LinkAppWebsite> websiteList) {
		this.websiteList = websiteList;
	}

	public boolean isForkJsUpdated() {
		return isForkJsUpdated;
	}

	public void setForkJsUpdated(boolean isForkJsUpdated) {
		this.isForkJsUpdated = isForkJsUpdated;
	}

	public boolean isForkCssUpdated() {
		return isForkCssUpdated;
	}

	public void setForkCssUpdated(boolean isForkCssUpdated) {
		this.isForkCssUpdated = isForkCssUpdated;
	}

	public boolean isForkHtmlUpdated() {
		return isForkHtmlUpdated;
	}

	public void setForkHtmlUpdated(boolean isForkHtmlUpdated) {
		this.isForkHtmlUpdated = isForkHtmlUpdated;
	}
	
	/**
	 * True only when a preference is set and its type is LIKE.
	 */
	public boolean isUserLike(){
		return getPreference() != null
				&& getPreference().getType() != null
				&& LinkPreferenceType.LIKE == getPreference().getType();
	}
	
	/**
	 * True only when a preference is set and its type is UNLIKE.
	 */
	public boolean isUserUnlike() {
		return getPreference() != null
				&& getPreference().getType() != null
				&& LinkPreferenceType.UNLIKE == getPreference().getType();
	}

	public LinkPreference getPreference() {
		return preference;
	}

	public void setPreference(LinkPreference preference) {
		this.preference = preference;
	}

	public List<LinkAttachmentFile> getJsAttachmentFileList() {
		if(jsAttachmentFileList == null){
			jsAttachmentFileList = new ArrayList<LinkAttachmentFile>();
		}
		return jsAttachmentFileList;
	}

	public void setJsAttachmentFileList(
			List<LinkAttachmentFile> jsAttachmentFileList) {
		this.jsAttachmentFileList = jsAttachmentFileList;
	}

	public List<LinkAttachmentFile> getCssAttachmentFileList() {
		if(cssAttachmentFileList == null){
			cssAttachmentFileList = new ArrayList<LinkAttachmentFile>();
		}
		return cssAttachmentFileList;
	}

	public void setCssAttachmentFileList(
			List<LinkAttachmentFile> cssAttachmentFileList) {
		this.cssAttachmentFileList = cssAttachmentFileList;
	}
	
	/**
	 * Groups work files by work name, skipping null entries, and caches the result. Example: files
	 * A and B with work name "w1" and C with "w2" give {w1: [A, B], w2: [C]}. Setting a new list
	 * later leaves this cached map unchanged.
	 */
	public Map<String, List<LinkApplicationWorkFile>> getApplicationWorkFileMap(){
		if(applicationWorkFileMap == null){
			applicationWorkFileMap = new HashMap<String, List<LinkApplicationWorkFile>>();
			for(LinkApplicationWorkFile workFile : getApplicationWorkFileList()){
				if(workFile != null){
					if(!applicationWorkFileMap.containsKey(workFile.getWorkName())){
						applicationWorkFileMap.put(workFile.getWorkName(), new ArrayList<LinkApplicationWorkFile>());
					}
					applicationWorkFileMap.get(workFile.getWorkName()).add(workFile);
				}
			}
		}
		return applicationWorkFileMap;
	}
	
	/**
	 * Groups work files by WorkId and caches the result; the HashMap groups entries by WorkId's
	 * equals and hashCode.
	 */
	public Map<WorkId, List<LinkApplicationWorkFile>> getWorkFileMap() {
		if (workFileMap == null) {
			workFileMap = new HashMap<WorkId, List<LinkApplicationWorkFile>>();
			for (LinkApplicationWorkFile applicationWorkFile : getApplicationWorkFileList()) {
				if (!workFileMap.containsKey(applicationWorkFile.getWorkId())) {
					workFileMap.put(applicationWorkFile.getWorkId(),
							new ArrayList<LinkApplicationWorkFile>());
				}
				workFileMap.get(applicationWorkFile.getWorkId()).add(
						applicationWorkFile);
			}
		}
		return workFileMap;
	}
	
	public List<LinkApplicationWorkFile> getApplicationWorkFileList() {
		if (applicationWorkFileList == null) {
			applicationWorkFileList = new ArrayList<LinkApplicationWorkFile>();
		}
		return applicationWorkFileList;
	}
	
	/**
	 * True when a user is logged in and is either the creator or listed in collaborators; it
	 * checks the creator first, then scans collaborators until the first matching id. When a user
	 * is logged in, both creator and collaborators are read.
	 */
	public boolean isEditable() {
		boolean out = false;
		SessionUser loginUser = CommonUtilAccessor.getLoginLogic()
				.getLoginUser();
		if (loginUser != null) {
			if (getCreater().getUserId() == loginUser.getId()) {
				out = true;
			} else {
				for (LinkUser linkUser : collaborators) {
					if (linkUser.getUserId() == loginUser.getId()) {
						out = true;
						break;
					}
				}
			}
		}
		return out;
	}
	
	/**
	 * Unlike isEditable, accepts a null creator and never reads collaborators.
	 */
	public boolean isAppOwner(){
		boolean out = false;
		
		SessionUser loginUser = CommonUtilAccessor.getLoginLogic().getLoginUser();
		if(loginUser != null){
			if(creater != null && loginUser.getId() == creater.getUserId()){
				out = true;
			}
		}
		
		return out;
	}
	
	/**
	 * Returns false for the creator even when the creator is also listed as a collaborator, so
	 * owner and collaborator never both hold. For anyone else it is true only when their id is in
	 * collaborators.
	 */
	public boolean isAppCollaborator(){
		boolean out = false;
		SessionUser loginUser = CommonUtilAccessor.getLoginLogic().getLoginUser();
		if (loginUser != null) {
			if (getCreater().getUserId() == loginUser.getId()) {
				out = false;
			} else {
				for (LinkUser linkUser : collaborators) {
					if (linkUser.getUserId() == loginUser.getId()) {
						out = true;
						break;
					}
				}
			}
		}
		return out;
	}
	
	public void setApplicationWorkFileList(
			List<LinkApplicationWorkFile> applicationWorkFileList) {
		this.applicationWorkFileList = applicationWorkFileList;
	}

	public LinkUser getCreater() {
		return creater;
	}

	public void setCreater(LinkUser creater) {
		this.creater = creater;
	}

	/**
	 * Gives "" when no create date is set.
	 */
	public String getCreateDateAsString() {
		return getDateAsString(createDate);
	}
	
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public LinkUser getUpdator() {
		return updator;
	}

	public void setUpdator(LinkUser updator) {
		this.updator = updator;
	}

	/**
	 * Gives "" when no update date is set.
	 */
	public String getUpdateDateAsString() {
		return getDateAsString(updateDate);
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

	public String getResultHtml() {
		return resultHtml;
	}

	public void setResultHtml(String resultHtml) {
		this.resultHtml = resultHtml;
	}

	/**
	 * True only for a non-blank URL.
	 */
	public boolean isExternalHostedUrlExist(){
		return StringUtils.isNotBlank(externalHostedUrl);
	}
	
	public String getExternalHostedUrl() {
		return externalHostedUrl;
	}

	public void setExternalHostedUrl(String externalHostedUrl) {
		this.externalHostedUrl = externalHostedUrl;
	}

	public boolean isIframeAuthorizedExternalHostedUrl() {
		return isIframeAuthorizedExternalHostedUrl;
	}

	public void setIframeAuthorizedExternalHostedUrl(
			boolean isIframeAuthorizedExternalHostedUrl) {
		this.isIframeAuthorizedExternalHostedUrl = isIframeAuthorizedExternalHostedUrl;
	}

	public List<LinkNewsFeed> getActionsPerformed() {
		return actionsPerformed;
	}

	public void setActionsPerformed(List<LinkNewsFeed> actionsPerformed) {
		this.actionsPerformed = actionsPerformed;
	}

	public List<LinkUser> getCollaborators() {
		return collaborators;
	}

	public void setCollaborators(List<LinkUser> collaborators) {
		this.collaborators = collaborators;
	}

	public List<LinkUser> getLikedUsers() {
		return likedUsers;
	}

	public void setLikedUsers(List<LinkUser> likedUsers) {
		this.likedUsers = likedUsers;
	}

	/**
	 * Adds no separator, so any slash between the system URL and "run/" must come from the system
	 * URL value; appId must be set.
	 */
	public String getAppUrl() {
		return SystemProperties.getInstance().getSystemUrl() + "run/" + getAppId().getFormalId();
	}

	/**
	 * Image download URL for this app, built the same way as getAppUrl.
	 */
	public String getAppImageUrl() {
		return SystemProperties.getInstance().getSystemUrl() + "download/image/app/" + getAppId().getFormalId();
	}
	
	/**
	 * Fixed placeholder image URL used when an app has no image.
	 */
	public String getAppNoImageUrl(){
		return SystemProperties.getInstance().getSystemUrl() + "img/no-app-image.png";
	}

}
