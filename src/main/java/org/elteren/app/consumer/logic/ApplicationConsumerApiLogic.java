package org.elteren.app.consumer.logic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.elteren.app.entity.param.AppId;
import org.elteren.app.entity.param.WorkId;
import org.elteren.app.entity.result.LinkApplication;
import org.elteren.app.entity.result.LinkApplicationWorkFile;
import org.elteren.app.entity.result.LinkUser;
import org.elteren.app.logic.ApplicationLogic;
import org.elteren.app.logic.WorkLogic;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.ApplicationWorkFileAccessor;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationUser;
import org.elteren.service.entity.db.ApplicationWorkFile;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.Utils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This class contains all special logic to support Link Application from Consumer aspect
 * and extended from ApplicationLogic.
 * 
 */
@Component
public class ApplicationConsumerApiLogic  extends ApplicationLogic {
	
	@Autowired
	private WorkLogic workLogic;
	
	/**
	 * Find all Applications with Ids
	 * @param appIds
	 * @param securityLevel 
	 * @param entityParts 
	 * @param sortField 
	 * @param sortOrder 
	 * @param index 
	 * @return
	 */
	public List<LinkApplication> getLinkApplicationsByAppIds(List<Long> appIds, SecurityLevel securityLevel, List<ConsumerRequestEntityPart> entityParts,
			String sortField, SortOrder sortOrder, Index index) {
		// Returns null, not an empty list, when appIds is null or empty; callers must check for
		// null.
		List<LinkApplication> linkApps = null;
		if (appIds != null && appIds.size() > 0) {
			ApplicationAccessor appAccessor = new ApplicationAccessor();
			List<Application> appList = appAccessor.getApplicationsByIds(appIds, securityLevel, sortField, sortOrder, index);
			linkApps = getDetailLinkApplicationListByApplicationList(appList, entityParts);
		}
		return linkApps;
	}
	
	/**
	 * Find all Applications with Ids
	 * @param appIds
	 * @param entityParts 
	 * @param sortField 
	 * @param sortOrder 
	 * @param index 
	 * @return
	 */
	public List<LinkApplication> getLinkApplicationsByAppIds(List<Long> appIds,
			List<ConsumerRequestEntityPart> entityParts, String sortField, SortOrder sortOrder, Index index) {
		// Same as the overload above, but with no security level filter. Null is returned for null
		// or empty appIds.
		List<LinkApplication> linkApps = null;
		if (appIds != null && appIds.size() > 0) {
			ApplicationAccessor appAccessor = new ApplicationAccessor();
			List<Application> appList = appAccessor.getApplicationsByIds(appIds, sortField, sortOrder, index);
			linkApps = getDetailLinkApplicationListByApplicationList(appList, entityParts);
		}
		return linkApps;
	}
	
	/**
	 * Find all public apps linked with works in City
	 * @param cityId
	 * @param sequrityLevel
	 * @param entityParts 
	 * @param sortField 
	 * @param sortOrder 
	 * @param domainId 
	 * @param index 
	 * @return
	 */
	public List<LinkApplication> getApplicationListByCityId(long cityId, SecurityLevel sequrityLevel, List<ConsumerRequestEntityPart> entityParts,
			String sortField, SortOrder sortOrder, String domainId, Index index) {
		List<LinkApplication> linkApps = new ArrayList<>();
		// Works are fetched with a default Index rather than the caller's, so the caller's sorting
		// and paging apply only to the final application query. Returns an empty list, not null,
		// when the city has no works.
		@SuppressWarnings("deprecation")
		//first find all Works in the City
		List<Work> workList = workLogic.getLinkWorkListByCityId(cityId, sequrityLevel, domainId, new Index());
		if (workList != null && workList.size() > 0) {
			List<Long> workIds = new ArrayList<>();
			for (Work work : workList) {
				workIds.add(work.getId());
			}
			@SuppressWarnings("deprecation")
			//then find all apps linked with Works just found.
			List<Long> appIdList = getApplicationWorkFileAccessor().getApplicationIdListByWorkIdList(workIds, new Index());		
			List<Application> appList = getApplicationAccesor().getPublicApplicationsByIds(appIdList, sortField, sortOrder, index);
			linkApps = getDetailLinkApplicationListByApplicationList(appList, entityParts);	
		}
		return linkApps;
	}
	
	/**
	 * Find applications created by creatorId as seen by loginUserId
	 * @param creatorId
	 * @param loginUserId
	 * @param entityParts
	 * @param sortField
	 * @param sortOrder
	 * @param index
	 * @return
	 */
	public List<LinkApplication> getUserApplicationList(Long creatorId, Long loginUserId,
			List<ConsumerRequestEntityPart> entityParts, String sortField, SortOrder sortOrder, Index index) {
		ApplicationAccessor accessor = new ApplicationAccessor();
		List<Application> applications = accessor.getUserApplicationList(creatorId, loginUserId, sortField, sortOrder, index);
		return getDetailLinkApplicationListByApplicationList(applications, entityParts);
	}
	
	/**
	 * Find all public applications the login user collaborates on
	 * @param loginUserId
	 * @param securityLevel
	 * @param entityParts
	 * @return
	 */
	public List<LinkApplication> getCollaboratorApplicationList(Long loginUserId, SecurityLevel securityLevel,
			List<ConsumerRequestEntityPart> entityParts) {
		// Stays empty when no user matches loginUserId. Only applications whose security level
		// matches PUBLIC, ignoring case, are kept.
		List<LinkApplication> linkApplications = new ArrayList<>();
		List<Application> apps = new ArrayList<>();
		UserAccessor userAccessor = new UserAccessor();
		User user = userAccessor.findByUserId(loginUserId);
		if (user != null) {
			Set<ApplicationUser> userApps = user.getUserApplications();
			if (userApps != null) {
				for (ApplicationUser userApp : userApps) {
					if (userApp.getApplication().getSecurityLevel().equalsIgnoreCase(SecurityLevel.PUBLIC.getValue())) {
						apps.add(userApp.getApplication());
					}
				}
			}
			linkApplications = getDetailLinkApplicationListByApplicationList(apps, entityParts);
		}
		return linkApplications;
	}
	
	/**
	 * Find all preferred applications of userId as seen by loginUserId
	 * @param userId
	 * @param loginUserId
	 * @param entityParts 
	 * @param sortField 
	 * @param sortOrder 
	 * @param index 
	 * @return
	 */
	public List<LinkApplication> getUserPreferredApplicationList(long userId, long loginUserId, List<ConsumerRequestEntityPart> entityParts,
			String sortField,SortOrder sortOrder,Index index) {
		List<Application> appList = null;
		// A loginUserId of 0 means no logged-in user, so only public apps are listed. Another
		// viewer gets public apps as seen by that viewer. Only the owner gets every app.
		// getUserPreferredApplicationListCount repeats these three branches and must stay in step
		// with them.
		if(loginUserId == 0L){
			appList = getApplicationAccesor().getUserPreferredApplications(userId, 
					SecurityLevel.PUBLIC, sortField, sortOrder, index);
		}else if(userId != loginUserId){
			appList = getApplicationAccesor().getUserPreferredApplications(userId, loginUserId,
					SecurityLevel.PUBLIC, sortField, sortOrder, index);
		}else{
			//load all apps
			appList = getApplicationAccesor()
					.getUserPreferredApplications(userId, sortField, sortOrder,
							index);
		}
		return getDetailLinkApplicationListByApplicationList(appList, entityParts);
	}
	
	/**
	 * get list count of preferred application of user's behalf
	 * @param userId
	 * @param loginUserId
	 * @return
	 */
	public int getUserPreferredApplicationListCount(long userId, long loginUserId) {
		// Uses the same three cases as getUserPreferredApplicationList, so the count matches that
		// list.
		if(loginUserId == 0L){
			return getApplicationAccesor().getUserPreferredApplicationsCount(userId, 
					SecurityLevel.PUBLIC);
		}else{
			if(userId != loginUserId){
			   return getApplicationAccesor().getUserPreferredApplicationsCount(userId, loginUserId, 
					   SecurityLevel.PUBLIC);
			}else{
	           return getApplicationAccesor().getUserPreferredApplicationsCount(userId);
			}
		}
	}
	
	/**
	 * Get application list created and collaborated by creatorId as seen by loginUserId
	 * @param creatorId
	 * @param loginUserId
	 * @param entityParts
	 * @param sortField 
	 * @param sortOrder 
	 * @param index 
	 * @return
	 */
	public List<LinkApplication> getUserCreatedCollaboratedApplicationList(Long creatorId, Long loginUserId,
			List<ConsumerRequestEntityPart> entityParts, String sortField, SortOrder sortOrder, Index index) {
		List<Application> applications = null;
		// A null or 0 loginUserId counts as anonymous. In the other branches creatorId must not be
		// null, because equals is called on it.
		if (loginUserId == null || loginUserId == 0L) {
			applications = getApplicationAccesor().getCreatedAndCollaboratedApplications(creatorId, SecurityLevel.PUBLIC,
					sortField, sortOrder, index);
		} else if (creatorId.equals(loginUserId)) {
			applications = getApplicationAccesor().getCreatedAndCollaboratedApplications(creatorId,
					sortField, sortOrder, index);
		} else {
			applications = getApplicationAccesor().getCreatedAndCollaboratedApplications(creatorId, loginUserId, SecurityLevel.PUBLIC,
					sortField, sortOrder, index);
		}
		return getDetailLinkApplicationListByApplicationList(applications, entityParts);
	}

	/**
	 * get list count of userCreatedCollaboratedApplication behalf loginUserId
	 * @param creatorId
	 * @param loginUserId
	 * @return
	 */
	public int getCreatedCollaboratedApplicationListCount(Long creatorId, Long loginUserId) {
		// Uses the same branches as getUserCreatedCollaboratedApplicationList, so the count
		// matches that list.
		if (loginUserId == null || loginUserId == 0L) {
			return getApplicationAccesor().getCreatedAndCollaboratedApplicationsCount(creatorId, SecurityLevel.PUBLIC);
		} else if (creatorId.equals(loginUserId)) {
			return getApplicationAccesor().getCreatedAndCollaboratedApplicationsCount(creatorId);
		} else {
			return getApplicationAccesor().getCreatedAndCollaboratedApplicationsCount(creatorId, loginUserId, SecurityLevel.PUBLIC);
		}
		
	}

	/**
	 * Get list of applications which have relationship with the given Works
	 * @param workIds
	 * @param entityParts
	 * @param sortField
	 * @param sortOrder
	 * @param index
	 * @return
	 */
	public List<LinkApplication> getApplicationListByWorkId(List<Long> workIds,
			List<ConsumerRequestEntityPart> entityParts,String sortField, SortOrder sortOrder, Index index) {
		// The id lookup always uses a fixed Index(1000), whatever index the caller passes. The
		// caller's index is applied only when the applications themselves are loaded. Returns null
		// when no application is linked.
		List<Long> appIds = getApplicationWorkFileAccessor().getApplicationIdListByWorkIdList(workIds,new Index(1000));
		if (appIds!=null && appIds.size()>0){
			return getLinkApplicationsByAppIds(appIds, entityParts, sortField, sortOrder, index);
		}
		return null;
	}
	
	/**
	 * Get list of applications which have relationship with the given Works,
	 * keeping only applications with the given security level
	 * @param workIds
	 * @param securityLevel
	 * @param entityParts
	 * @param sortField
	 * @param sortOrder
	 * @param index
	 * @return
	 */
	public List<LinkApplication> getApplicationListByWorkId(List<Long> workIds,SecurityLevel securityLevel,
			List<ConsumerRequestEntityPart> entityParts,String sortField, SortOrder sortOrder, Index index) {
		// Applications are loaded unfiltered and then pruned in memory. Paging is therefore
		// applied before the security filter, and a page may hold fewer items than requested.
		List<Long> appIds = getApplicationWorkFileAccessor().getApplicationIdListByWorkIdList(workIds,new Index(1000));
		if (appIds!=null && appIds.size()>0){
			List<LinkApplication> appList = getLinkApplicationsByAppIds(appIds, entityParts, sortField, sortOrder, index);
			if(appList!=null && appList.size()>0){
				// The iterator's remove is used so entries can be dropped while looping without a
				// ConcurrentModificationException. Null entries are kept.
				for(Iterator<LinkApplication> it = appList.iterator();it.hasNext();){
					LinkApplication linkApp = it.next();
					if(linkApp!=null && linkApp.getSecurityLevel() !=securityLevel){
						it.remove();
					}
				}
			}
			return appList;
		}
		return null;
	}
	
	/**
	 * Get a list of LinkApplication-based collection of Application objects from Database
	 * @param applicationList List of applications
	 * @param entityParts Selection of user required properties
	 * @return
	 */
	private List<LinkApplication> getDetailLinkApplicationListByApplicationList(List<Application> applicationList
             ,List<ConsumerRequestEntityPart> entityParts) {
		// Null entries in applicationList are skipped, but the list itself must not be null. The
		// image and update date are set even when the application is not available.
		List<LinkApplication> result = new ArrayList<LinkApplication>();
		for (Application application : applicationList) {
			if (application != null) {
				LinkApplication linkApplication = getLinkApplicationByApplication(application,entityParts);
				linkApplication.setImageBase64(getApplicationImageBase64ByAppId(application.getId()));
				linkApplication.setUpdateDate(application.getUpdateDate());
				result.add(linkApplication);
			}
		}
		return result;
	}
	
	/**
	 * convert an Application object from Database to LinkApplication object
	 * @param application
	 * @param entityParts
	 * @return
	 */
	private LinkApplication getLinkApplicationByApplication(Application application,List<ConsumerRequestEntityPart> entityParts) {
		// The optional parts are filled only when the base result reports itself available.
		// entityParts must not be null, because contains is called on it for every part.
		LinkApplication result = getBaseLinkApplicationByApplicationWithoutUserInfo(application,entityParts);
		if (result.isAvailable()){
			if(entityParts.contains(ConsumerRequestEntityPart.APP_DESCRIPTION)){
				result.setDescriptionList(getApplicationDescriptionList(application.getId()));
			}
			result.setUpdateDate(application.getUpdateDate());
			if(entityParts.contains(ConsumerRequestEntityPart.APP_USER_PREFERENCE)){
	    	   result.setLikedUsers(getApplicationLikedUsers(application.getId()));
			}
			if(entityParts.contains(ConsumerRequestEntityPart.APP_TAGS)){
			   setLinkApplicationTagList(application.getId(), result);
			}
			if(entityParts.contains(ConsumerRequestEntityPart.APP_WEB_SITES)){
			   result.setWebsiteList(getApplicationWebsiteList(application.getId()));
			}
			
			if(entityParts.contains(ConsumerRequestEntityPart.APP_COLLABORATORS)){
		       result.setCollaborators(getApplicationCollaborators(application.getApplicationUsers()));
			}
			
			if(entityParts.contains(ConsumerRequestEntityPart.APP_WORK_FILES)){
			   result.setApplicationWorkFileList(getApplicationWorkFiles(application.getId()));
			}
		}
		return result;
	}
	
	/**
	 * get a list of work files from given application
	 * @param applicationId
	 * @return List<LinkApplicationWorkFile> or null
	 */
	private List<LinkApplicationWorkFile> getApplicationWorkFiles(long applicationId){
		// Work files are sorted by appId in ascending order, using Index(500).
		ApplicationWorkFileAccessor workFileAccessor = new ApplicationWorkFileAccessor();
		List<ApplicationWorkFile> appWorkFiles = workFileAccessor.getWorkFileListByAppId(applicationId,
				"appId", SortOrder.ASCENDING, new Index(500));
		// Returns null, not an empty list, when the application has no work files.
		if(appWorkFiles !=null && appWorkFiles.size()>0){
			List<LinkApplicationWorkFile> linkWorkFiles = new ArrayList<LinkApplicationWorkFile>();
			for(ApplicationWorkFile appWorkFile : appWorkFiles){
				LinkApplicationWorkFile linkWorkFile = new LinkApplicationWorkFile();
				// The stored numeric ids are wrapped so they can be emitted in their formal form.
				AppId appId = new AppId(appWorkFile.getAppId());
				WorkId workId = new WorkId(appWorkFile.getWorkId());
				
				linkWorkFile.setAppId(appId.getFormalId());
				linkWorkFile.setFileName(appWorkFile.getFileName());
				linkWorkFile.setSelectFlag(appWorkFile.isSelectFlag());
				linkWorkFile.setTag(appWorkFile.getTag());
				linkWorkFile.setUpdateDate(appWorkFile.getCreateDate());
				linkWorkFile.setWorkId(workId.getFormalId());
				
				linkWorkFiles.add(linkWorkFile);
			}
			return linkWorkFiles;
		}
		return null;
	}
	
	/**
	 * Returns a blank LinkApplication when application is null. The name list and license are
	 * added only when requested, while the counts, dates and other scalar fields are always
	 * copied. Creator and updater carry only a user id.
	 */
	private LinkApplication getBaseLinkApplicationByApplicationWithoutUserInfo(Application application, List<ConsumerRequestEntityPart> entityParts) {
		LinkApplication result = new LinkApplication();
		if (application != null) {
			result.setAppId(Utils.getAppId(application.getId()));//Attr.appId
			if(entityParts.contains(ConsumerRequestEntityPart.APP_NAME)){
		       result.setNameList(getApplicationNameList(application.getId()));//Attr.nameList
			}
			if(entityParts.contains(ConsumerRequestEntityPart.APP_LICENSE)){
	           result.setLicense(getApplicationLicense(application));//Attr.license
	           result.setOtherLicense(application.getOtherLicense());//Attr.otherLicense
			}
			result.setInitialCost(application.getInitialCost());//Attr.initialCost
			result.setAnnualCost(application.getAnnualCost());//Attr.annualCost
			result.setSecurityLevel(application.getSecurityLevel());//Attr.securityLevel
			result.setApiVersion(application.getApiVersion());//Attr.apiVersion
			result.setRunCount(application.getRunCount());//Attr.runCount
			result.setForkedCount(application.getForkedCount());//Attr.forkedCount
			result.setLikeCount(application.getLikeCount());//Attr.likeCount
			result.setUnlikeCount(application.getUnlikeCount());//Attr.unlikeCount
			result.setPopularity(application.getPopularity());//Attr.popularity
			result.setCreateDate(application.getCreateDate());//Attr.createDate
			result.setCreater(getLinkUserWithUserId(application.getCreatorId())); //Attr.creator
			result.setUpdateDate(application.getUpdateDate());//Attr.updateDate
			result.setUpdator(getLinkUserWithUserId(application.getUpdaterId())); //Attr.updator
			result.setForkId(Utils.getAppId(application.getForkId()));//Attr.forkId
			result.setDeleteFlag(application.getDeleteFlag());//Attr.deleteFlag
			result.setImageLevel(countImageFromWhichLevel(application.getId(), 0));//Attr.image_level
			result.setExternalHostedUrl(application.getCustomUrl());
		}
		return result;
	}
	
	/**
	 * get LinkUser basing on given userId
	 * @param userId
	 * @return
	 */
	private LinkUser getLinkUserWithUserId(long userId) {
		// Only the user id is set; all other LinkUser fields are left at their defaults.
		LinkUser linkUser = new LinkUser();
		linkUser.setUserId(userId);
		return linkUser;
	}
	
	/**
	 * get Collaborators from given application users
	 * @param appUsers
	 */
	private List<LinkUser> getApplicationCollaborators(Set<ApplicationUser> appUsers) {
		// Returns an empty list for a null set. There is one entry per ApplicationUser, in the
		// set's iteration order.
		List<LinkUser> collaborators = new ArrayList<LinkUser>();
		if (appUsers != null) {
			 for (ApplicationUser appUser : appUsers) {
				LinkUser linkUser = getLinkUserWithUserId(appUser.getUser().getId());
		        collaborators.add(linkUser); 
			 }
		}
		return collaborators;
	}
}
