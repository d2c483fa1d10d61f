/*
 * Carries one work file together with its application id, work id and name, its creator and
 * collaborators, download and app counts, a security level and an optional security key. The
 * security level is held as an enum and exposed in two forms: getSecurityLevel and
 * setSecurityLevel work with its string value, while getLevel and setLevel work with the enum
 * itself. LinkApplication groups lists of these by work name and by WorkId.
 */
package org.elteren.app.entity.result;

import java.util.Date;
import java.util.List;

import org.elteren.app.entity.param.AppId;
import org.elteren.app.entity.param.WorkId;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.common.util.LinkCommonDateUtils;
import org.elteren.service.entity.type.SecurityLevel;

/*
 * Result class for LinkWorkFile to take additional application data.
 * 
 */


public class LinkApplicationWorkFile {
	
	private AppId appId;
	private WorkId workId;
	private String workName;
	private LinkUser creator;
	private List<LinkUser> collaborator;
	private Date updateDate;
	private int downloadCount;
	private int appCount;
	private SecurityLevel securityLevel;
	private String fileName;
	private boolean selectFlag;
	private String tag;
	private String securityKey;
	private String description;
	
	public LinkApplicationWorkFile() {}

	public LinkApplicationWorkFile(AppId appId, WorkId workId) {
		super();
		this.appId = appId;
		this.workId = workId;
	}

	/**
	 * These compare the raw field, so while no level is set all three return false.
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
	
	/*** setter getter ***/
	
	public AppId getAppId() {
		return appId;
	}

	/**
	 * Unlike LinkApplication.setAppId, there is no blank check, so AppId.create is called with
	 * every argument.
	 */
	public void setAppId(String appId) {
		this.appId = AppId.create(appId);
	}

	public WorkId getWorkId() {
		return workId;
	}

	/**
	 * Converts the string with WorkId.createWorkId without a blank check.
	 */
	public void setWorkId(String workId) {
		this.workId = WorkId.createWorkId(workId);
	}

	public String getWorkName() {
		return workName;
	}

	public void setWorkName(String workName) {
		this.workName = workName;
	}

	public LinkUser getCreator() {
		return creator;
	}

	public void setCreator(LinkUser creator) {
		this.creator = creator;
	}

	public List<LinkUser> getCollaborator() {
		return collaborator;
	}

	public void setCollaborator(List<LinkUser> collaborator) {
		this.collaborator = collaborator;
	}
	
	/**
	 * Scans collaborators first, then compares the creator; both the collaborator list and the
	 * creator must be set.
	 */
	public boolean isCollaboratorOrCreator(long userId){
		
		for(LinkUser linkUser : collaborator){
			if(linkUser.getUserId() == userId){
				return true;
			}
		}
		
		if(creator.getUserId() == userId){
			return true;
		}
		
		return false;
	}

	/**
	 * Unlike LinkApplication, passes updateDate to the formatter without checking for null.
	 */
	public String getUpdateDateAsString() {
		return LinkCommonDateUtils.getDateAsString(updateDate, LinkActionContext.getPreferedLanguage().getCode());
	}
	
	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getAppCount() {
		return appCount;
	}

	public void setAppCount(int appCount) {
		this.appCount = appCount;
	}

	/**
	 * Stores PUBLIC when no level is set and then returns that level's string value, so the first
	 * read also makes isPublic true.
	 */
	public String getSecurityLevel() {
		if(securityLevel == null){
			securityLevel = SecurityLevel.PUBLIC;
		}
		return securityLevel.getValue();
	}

	/**
	 * Every value, blank or not, is mapped through SecurityLevel.getLevel.
	 */
	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = SecurityLevel.getLevel(securityLevel);
	}

	/**
	 * Returns the raw enum, which may be null, whereas getSecurityLevel fills in PUBLIC.
	 */
	public SecurityLevel getLevel() {
		return securityLevel;
	}

	public void setLevel(SecurityLevel securityLevel) {
		this.securityLevel = securityLevel;
	}
	
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	/**
	 * Tests only for null, so a blank key still counts as available.
	 */
	public boolean isKeyAvailable(){
		return securityKey != null ;
	}

	public String getSecurityKey() {
		return securityKey;
	}

	public void setSecurityKey(String securityKey) {
		this.securityKey = securityKey;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
