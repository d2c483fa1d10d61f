/*
 * Builds LinkWork and LinkWorkFile result objects from work records read through database
 * accessors, and decides whether a user may see a work within a domain. Each work record passes
 * through getLinkWorkByWork, which copies its counts and dates and fills in creator, updater and
 * the domain security level. The detail and preference lists then add a localized name and
 * description to each entry. A work counts as visible when its domain entry is accepted and
 * public, or when the user is its creator or a listed collaborator. Accessors are created fresh in
 * each call, so the only fields are the three injected logic components.
 */
package org.elteren.app.logic;

import java.util.ArrayList;
import java.util.List;

import org.elteren.app.entity.param.WorkId;
import org.elteren.app.entity.result.LinkWork;
import org.elteren.app.entity.result.linkwork.LinkWorkFile;
import org.elteren.app.logic.multilang.MultiLangLogic;
import org.elteren.app.logic.statistics.PopularityStatisticsLogic;
import org.elteren.app.logic.user.UserLogic;
import org.elteren.common.entity.type.SortOption;
import org.elteren.service.accessor.db.WorkAccessor;
import org.elteren.service.accessor.db.WorkDomainAccessor;
import org.elteren.service.accessor.db.WorkFileAccessor;
import org.elteren.service.accessor.db.WorkPreferenceAccessor;
import org.elteren.service.accessor.db.WorkUserAccessor;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.db.WorkDomain;
import org.elteren.service.entity.db.WorkFile;
import org.elteren.service.entity.db.WorkPreference;
import org.elteren.service.entity.db.WorkTag;
import org.elteren.service.entity.db.WorkUser;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.WorkDomainStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WorkLogic {
	/**
	 * Turns creator and updater ids into user objects while getLinkWorkByWork builds each entry.
	 */
	@Autowired
	private UserLogic userLogic;
	
	/**
	 * Supplies the localized work name and description.
	 */
	@Autowired
	private MultiLangLogic multiLangLogic;
	
	/**
	 * Maps a city to the works tagged with it, for getLinkWorkListByCityId.
	 */
	@Autowired
	private WorkTagLogic workTagLogic;
	
	/**
	 * Builds the same list as getLinkWorkListByIdList, then adds a name and description to each
	 * entry, which costs two extra multilang lookups per work.
	 */
	public List<LinkWork> getDetailLinkWorkListByIdList(List<Long> idList, String domainId) {
		List<LinkWork> linkWorkList = getLinkWorkListByIdList(idList, domainId);
		
		for (LinkWork linkWork : linkWorkList) {
			String workName = multiLangLogic.getWorkNameByWorkId(linkWork.getWorkId().getId());
			String workDescription = multiLangLogic.getWorkDescriptionByWorkId(linkWork.getWorkId().getId());
			linkWork.setName(workName);
			linkWork.setDescription(workDescription);
		}
		
		return linkWorkList;
	}
	
	/**
	 * Keeps the order of idList and skips ids that have no work in the domain, so ids [3, 7, 9]
	 * with 7 missing give two entries; an empty idList gives an empty list.
	 */
	public List<LinkWork> getLinkWorkListByIdList(List<Long> idList, String domainId) {
		List<LinkWork> result = new ArrayList<LinkWork>();

		WorkAccessor workAccessor = new WorkAccessor();
		for (Long id : idList) {
			Work work = workAccessor.findById(id, domainId);
			if (work != null) {
				result.add(getLinkWorkByWork(work, domainId));
			}
		}

		return result;
	}
	
	/**
	 * Goes from the city to its tag, then to the ids of the works carrying that tag, then loads
	 * those works in id order at the given security level. Returns null rather than an empty list
	 * when the city has no tag or the tag has no works.
	 */
	public List<Work> getLinkWorkListByCityId(long cityId, SecurityLevel sequrityLevel, String domainId, Index index) {
		// The tag query gets a fresh Index; the caller's index only pages the final work query.
		List<WorkTag> workTags = workTagLogic.getWorkTagListByCityTagId(cityId, SortOrder.ASCENDING, new Index());
		if (workTags != null && workTags.size() > 0) {
			List<Long> workIds = new ArrayList<Long>();
			for (WorkTag workTag: workTags) {
				workIds.add(workTag.getWorkId());
			}
			return getWorkAccessor().findWorkListByworkIdList(workIds, sequrityLevel, SortOption.ID.getOption(), SortOrder.ASCENDING, index, domainId);
		}
		
		return null;
	}
	
	/**
	 * Converts only the files of type USER for this id, in the order the accessor returns them.
	 */
	public List<LinkWorkFile> getLinkWorkFileListById(long id) {
		List<LinkWorkFile> result = new ArrayList<LinkWorkFile>();
		
		WorkFileAccessor workFileAccessor = new WorkFileAccessor();
		List<WorkFile> workFileList = workFileAccessor.findWorkFileListByType(id, FileType.USER.toString());
		
		for (WorkFile workFile : workFileList) {
			LinkWorkFile linkWorkFile = getLinkWorkFileByWorkFile(workFile);
			result.add(linkWorkFile);
		}
		
		return result;
	}
	
	/**
	 * When no work matches, the result is still an empty LinkWork and not null.
	 */
	public LinkWork getLinkWorkById(long id, String domainId) {
		WorkAccessor workAccessor = new WorkAccessor();
		Work work = workAccessor.findById(id, domainId);
		
		return getLinkWorkByWork(work, domainId);
	}
	
	/**
	 * The accessor query alone decides; domain is not considered, and the answer is true exactly
	 * when a work comes back.
	 */
	public boolean isPublicOrUserAuthorizedWork(long workId, Long creatorId) {
		WorkAccessor workAccessor = new WorkAccessor();
		Work work = workAccessor.getPublicOrUserAuthorizedWork(workId, creatorId);
		
		return work != null;
	}
	
	/**
	 * Loads the work within the domain and applies the private rule; a missing work gives false.
	 */
	public boolean isAuthorizedWork(long workId, Long userId, String domainId)
	{
		boolean isOk = false;
		WorkAccessor workAccessor = new WorkAccessor();
		Work work = workAccessor.findById(workId, domainId);
		isOk = isAuthorizedWork(work, userId, domainId);
		
		return isOk;
	}
	
	/**
	 * Applies the same check as isAuthorizedWork but hands back the loaded work, or null when it
	 * is missing or not allowed.
	 */
	public Work getAuthroizdWork(long workId, Long userId, String domainId)
	{	
		boolean isOk = false;
		WorkAccessor workAccessor = new WorkAccessor();
		Work work = workAccessor.findById(workId, domainId);
		isOk =isAuthorizedWork(work, userId, domainId); 
		if (isOk)
		{
			return work;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Returns null unless the domain entry exists with status ACCEPT and its stored level matches
	 * PUBLIC, LIMITED or PRIVATE ignoring case. A pending entry and an unrecognized string both
	 * give null, which authorization treats as not public.
	 */
	public SecurityLevel getDomainSecurityLevel(long workId, String domainId)
	{
		SecurityLevel securutyLevel = null;
		WorkDomainAccessor workDomainAccessor = new WorkDomainAccessor();
		WorkDomain workDomain = workDomainAccessor.findByWorkIdAndDomain(workId, domainId);
		
		if ((workDomain != null) && (workDomain.getStatus() == WorkDomainStatus.ACCEPT)) 
		{
			if (workDomain.getSecurityLevel().equalsIgnoreCase(SecurityLevel.PUBLIC.getValue())) {
				securutyLevel = SecurityLevel.PUBLIC;
			}
			else if (workDomain.getSecurityLevel().equalsIgnoreCase(SecurityLevel.LIMITED.getValue())) {
				securutyLevel = SecurityLevel.LIMITED;
			}
			else if (workDomain.getSecurityLevel().equalsIgnoreCase(SecurityLevel.PRIVATE.getValue())) {
				securutyLevel = SecurityLevel.PRIVATE;
			}
		}
		
		return securutyLevel;
	}
	
	/**
	 * The accessor here does not take domainId, which only sets the level on the result; a missing
	 * or refused work yields an empty LinkWork rather than null.
	 */
	public LinkWork getPublicOrUserAuthorizedWork(long workId, Long creatorId, String domainId) {
		WorkAccessor workAccessor = new WorkAccessor();
		Work work = workAccessor.getPublicOrUserAuthorizedWork(workId, creatorId);
		
		return getLinkWorkByWork(work, domainId);		
	}
	
	/**
	 * Collects every liked work id of the user with a default Index, then loads only the PUBLIC
	 * works among them, sorted and paged by the caller's options. Each entry also gets a name,
	 * description and popularity.
	 */
	public List<LinkWork> getPreferWorkList(long userId, SortOption sortOption, SortOrder sortOrder, Index index, String domainId)
	{
		List<LinkWork> 	 list 						= new ArrayList<LinkWork>();
		WorkPreferenceAccessor workPreferenceAccessor 	= new WorkPreferenceAccessor();
		WorkAccessor 			workAccessor			= new WorkAccessor();
		List<Long> 			   userIdList 			= new ArrayList<Long>();
		userIdList.add(userId);
		
		List<WorkPreference>workPreferenceList  = workPreferenceAccessor.findLikeListByUserId(userId, sortOption.getOption(), sortOrder, new Index());
		List<Long>			workIdList			= new ArrayList<Long>();
		for (WorkPreference workPreference : workPreferenceList)
		{
			workIdList.add(workPreference.getWork().getId());
		}
		
		// Returning here keeps an empty id list out of the work query.
		if (workIdList.isEmpty()) return list;
		
		List<Work> workList = workAccessor.findWorkListByworkIdList(workIdList, SecurityLevel.PUBLIC, sortOption.getOption(), sortOrder, index);
		
		for (Work work : workList) {
			LinkWork linkWork = getLinkWorkByWork(work, domainId);
			String workName = multiLangLogic.getWorkNameByWorkId(linkWork.getWorkId().getId());
			String workDescription = multiLangLogic.getWorkDescriptionByWorkId(linkWork.getWorkId().getId());
			linkWork.setName(workName);
			linkWork.setDescription(workDescription);
			// Popularity comes from the Work entity itself, computed once per listed work.
			linkWork.setPopularity(PopularityStatisticsLogic.updateAndGetPopularity(work));
			list.add(linkWork);
		}
		
		return list;
	}
	
	
	/**
	 * A null work is refused first. A public level in the domain is then enough, so the
	 * collaborator query only runs for works that are not public there.
	 */
	private boolean isAuthorizedWork(Work work, Long userId, String domainId){
		return work != null && (getDomainSecurityLevel(work.getId(), domainId) == SecurityLevel.PUBLIC || isWorkCreatorOrCollaborator(work, userId));
	}
	
	/**
	 * A null userId always gives false. The creator is compared first to skip the collaborator
	 * query, so userId 5 on a work whose creatorId is 5 returns true at once.
	 */
	private boolean isWorkCreatorOrCollaborator(Work work, Long userId) {
		if (work != null && userId != null) {
			if (userId.longValue() == work.getCreatorId()) {
				return true;
			}
			
			WorkUserAccessor workUserAccessor = new WorkUserAccessor();
			List<WorkUser> workUserList = workUserAccessor.findByWorkId(work.getId());
			
			if (workUserList != null) {
				for (WorkUser workUser : workUserList) {
					if (userId.longValue() == workUser.getUser().getId()) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * A null workFile gives an empty LinkWorkFile; the numeric work id is stored in its formal
	 * form through WorkId.
	 */
	private LinkWorkFile getLinkWorkFileByWorkFile(WorkFile workFile) {
		LinkWorkFile result = new LinkWorkFile();
		
		if (workFile != null) {
			WorkId workId = new WorkId(workFile.getWorkId());

			result.setWorkId(workId.getFormalId());
			result.setFileType(workFile.getFileType());
			result.setResource(workFile.getResource());
			result.setVersion(workFile.getVersion());
			result.setDownloadCount(workFile.getDownloadCount());
			result.setCreatorId(workFile.getCreatorId());
			result.setCreateDate(workFile.getCreateDate());
			result.setDeleteFlag(workFile.getDeleteFlag());
		}
		
		return result;
	}
	
	/**
	 * Each call makes one domain lookup and two user lookups, and a null work gives an empty
	 * LinkWork instead of null.
	 */
	private LinkWork getLinkWorkByWork(Work work, String domainId) {
		LinkWork linkWork = new LinkWork();
		
		if (work != null) {
			WorkId workId = new WorkId(work.getId());
			
			linkWork.setWorkId(workId.getFormalId());
			linkWork.setLicenseId(work.getLicenseId());
			linkWork.setDownloadCount(work.getDownloadCount());
			linkWork.setInstanceCount(work.getInstanceCount());
			linkWork.setLinkCount(work.getInstanceCount());
			linkWork.setAppCount(work.getAppCount());
			linkWork.setLevel(getDomainSecurityLevel(work.getId(), domainId));
			linkWork.setCreator(userLogic.getUserByUserId(work.getCreatorId()));
			linkWork.setCreateDate(work.getCreateDate());
			linkWork.setUpdater(userLogic.getUserByUserId(work.getUpdaterId()));
			linkWork.setUpdateDate(work.getUpdateDate());
			linkWork.setDeleteFlag(work.getDeleteFlag());			
		}
		
		return linkWork;
	}
	
	/**
	 * Returns a new accessor on each call, as the other methods do inline.
	 */
	private WorkAccessor getWorkAccessor() {
		return new WorkAccessor();
	}
}
