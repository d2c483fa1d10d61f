/*
 * Turns community data from the database (communities, their users and categories, and links
 * between applications and communities) into Link* result objects, and writes
 * application-community links. Each public read makes a fresh accessor, fetches entities with the
 * given Index and passes them through a private converter. The community and app-community list
 * converters drop entries whose converted form reports not available. Writes funnel through
 * mergeLinkAppCommunity, which postAppCommunity calls. The two bulk update methods push an
 * application's security level or popularity onto all of its links, the same two values merge
 * copies from the application.
 */
package org.elteren.app.logic.community;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.elteren.app.entity.result.community.LinkAppCommunity;
import org.elteren.app.entity.result.community.LinkCommunity;
import org.elteren.app.entity.result.community.LinkCommunityCategory;
import org.elteren.app.entity.result.community.LinkCommunityUser;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.ApplicationCommunityAccessor;
import org.elteren.service.accessor.db.CommunityAccessor;
import org.elteren.service.accessor.db.CommunityCategoryAccessor;
import org.elteren.service.accessor.db.CommunityUserAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationCommunity;
import org.elteren.service.entity.db.Community;
import org.elteren.service.entity.db.CommunityCategory;
import org.elteren.service.entity.db.CommunityUser;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.AppCommunityStatus;
import org.elteren.service.entity.type.SecurityLevel;
import org.springframework.stereotype.Component;

@Component
public class CommunityLogic {

	/**
	 * Entries whose LinkCommunity is not available are filtered out, so the list can be shorter
	 * than the page the Index asked for.
	 */
	public List<LinkCommunity> getCommunityList(Index index) {
		CommunityAccessor communityAccessor = new CommunityAccessor();
		List<Community> communityList = communityAccessor.getAllList(index);
		return getLinkCommunityListByCommunityList(communityList);
	}

	/**
	 * Never returns null: when no community has this id, the converter returns an empty
	 * LinkCommunity with no fields set.
	 */
	public LinkCommunity getCommunityById(long communityId) {
		CommunityAccessor communityAccessor = new CommunityAccessor();
		Community community = communityAccessor.findById(communityId);
		return getLinkCommunityByCommunity(community);
	}
	
	/**
	 * Like getCommunityList, links whose converted form is not available are left out of the
	 * result.
	 */
	public List<LinkAppCommunity> getApplicationCommunityListByAppId(long appId, Index index) {
		ApplicationCommunityAccessor applicationCommunityAccessor = new ApplicationCommunityAccessor(); 
		List<ApplicationCommunity> applicationCommunityList = applicationCommunityAccessor.getApplicationCommunityListByAppId(appId, index);
		return getLinkAppCommunityListByApplicationCommunityList(applicationCommunityList);
	}
	
	/**
	 * Looks up an existing link for the same community, category and application (note the
	 * accessor's argument order) and reuses its id, so merge updates that row instead of adding a
	 * second one. Posting again always resets the status to PENDING.
	 */
	public LinkAppCommunity postAppCommunity(long appId, long communityId,long communityCategoryId, long loginUserId) {
		ApplicationCommunityAccessor appCommunityAccessor = new ApplicationCommunityAccessor();
		ApplicationCommunity applicationCommunity = appCommunityAccessor.getApplicationCommunity(communityId, communityCategoryId, appId);
		LinkAppCommunity linkAppCommunity = new LinkAppCommunity();
		if (applicationCommunity != null) {
			linkAppCommunity.setId(applicationCommunity.getId());
		}
		linkAppCommunity.setAppId(appId);
		linkAppCommunity.setCommunityId(communityId);
		linkAppCommunity.setCommunityCategoryId(communityCategoryId);
		linkAppCommunity.setStatus(AppCommunityStatus.PENDING);
		return mergeLinkAppCommunity(linkAppCommunity, loginUserId);
	}
	
	
	/**
	 * Reads the links with a default Index and merges each one separately, one accessor call per
	 * link.
	 */
	public void updateApplicationCommunitySecurityLevel(long appId, SecurityLevel securityLevel) {
		ApplicationCommunityAccessor accessor = new ApplicationCommunityAccessor();
		List<ApplicationCommunity> applicationCommunityList = accessor.getApplicationCommunityListByAppId(appId, new Index());
		for (ApplicationCommunity applicationCommunity : applicationCommunityList) {
			applicationCommunity.setSecurityLevel(securityLevel);
			accessor.merge(applicationCommunity);
		}
	}
	
	/**
	 * Same pattern as the security-level update: every fetched link gets the same popularity value
	 * and is merged on its own.
	 */
	public void updateApplicationCommunityPopularity(long appId, int popularity) {
		ApplicationCommunityAccessor accessor = new ApplicationCommunityAccessor();
		List<ApplicationCommunity> applicationCommunityList = accessor.getApplicationCommunityListByAppId(appId, new Index());
		for (ApplicationCommunity applicationCommunity : applicationCommunityList) {
			applicationCommunity.setPopularity(popularity);
			accessor.merge(applicationCommunity);
		}
	}
	
	
	/**
	 * Loads the stored link when the id is set; a missing id, or an id with no row, starts a new
	 * entity stamped with a create date and creator. Fields from the argument then overwrite the
	 * stored ones, status included. A null loginUserId leaves creator and updater untouched.
	 */
	public LinkAppCommunity mergeLinkAppCommunity(LinkAppCommunity linkAppCommunity, Long loginUserId) {
		ApplicationCommunity applicationCommunity = null;
		ApplicationCommunityAccessor applicationCommunityAccessor = new ApplicationCommunityAccessor();
		ApplicationAccessor applicationAccessor = new ApplicationAccessor();
		if (linkAppCommunity.getId() != null) {
			applicationCommunity = applicationCommunityAccessor.findById(linkAppCommunity.getId());
		}
		// One Calendar serves both stamps, so a new link gets the same create and update date.
		Calendar cal = Calendar.getInstance();
		if (applicationCommunity == null) {
			applicationCommunity = new ApplicationCommunity();
			applicationCommunity.setCreateDate(cal.getTime());
			if (loginUserId != null)  { 
				applicationCommunity.setCreatorId(loginUserId);
			}
		}
		//update security level and popularity
		Application application = applicationAccessor.findById(linkAppCommunity.getAppId());
		// Security level and popularity come from the application, never from the argument; if the
		// application is not found, a stored link keeps its old values and a new one has them
		// unset.
		if (application != null) {
			applicationCommunity.setSecurityLevel(SecurityLevel.getLevel(application.getSecurityLevel()));
			applicationCommunity.setPopularity(application.getPopularity());
		}
		applicationCommunity.setCommunityId(linkAppCommunity.getCommunityId());
		applicationCommunity.setCommunityCategoryId(linkAppCommunity.getCommunityCategoryId());
		applicationCommunity.setAppId(linkAppCommunity.getAppId());
		applicationCommunity.setStatus(linkAppCommunity.getStatus());
		applicationCommunity.setUpdateDate(cal.getTime());
		if (loginUserId != null) {
			applicationCommunity.setUpdaterId(loginUserId);
		}
		// Converts what merge returns, so the result carries the id of the saved row, including
		// one just assigned to a new link.
		return getLinkAppCommunityByApplicationCommunity(applicationCommunityAccessor.merge(applicationCommunity));
	}
	
	public List<LinkCommunityUser> getCommunityUserListByCommunityId(long communityId, Index index) {
		CommunityUserAccessor communityUserAccessor = new CommunityUserAccessor();
		List<CommunityUser> communityUserList = communityUserAccessor.getUserListByCommunityId(communityId, index);
	    return getLinkCommunityUserListByCommunityUserList(communityUserList);
	}
	
	public List<LinkCommunityCategory> getCommunityCategoryByCommunityId(long communityId, Index index) {
		CommunityCategoryAccessor communityCategoryAccessor = new CommunityCategoryAccessor();
		List<CommunityCategory> communityCategoryList = communityCategoryAccessor.getListByCommunityId(communityId, index);
        return getLinkCommunityCategoryListByCommunityCategoryList(communityCategoryList);
	}
	
	private List<LinkCommunityUser> getLinkCommunityUserListByCommunityUserList(List<CommunityUser> communityUserList) {
		List<LinkCommunityUser> result = new ArrayList<LinkCommunityUser>();
		for (CommunityUser communityUser : communityUserList) {
			result.add(getLinkCommunityUserByCommunityUser(communityUser));
		}
		return result;
	}
	
	
	private LinkCommunityUser getLinkCommunityUserByCommunityUser(CommunityUser communityUser) {
		LinkCommunityUser result = new LinkCommunityUser();
		result.setUserId(communityUser.getUserId());
		result.setCommunityId(communityUser.getCommunityId());
		return result;
	}
	
	/**
	 * A null entity yields an empty LinkAppCommunity; security level is stored but not copied into
	 * the result.
	 */
	private LinkAppCommunity getLinkAppCommunityByApplicationCommunity(ApplicationCommunity applicationCommunity) {
		LinkAppCommunity result = new LinkAppCommunity();
		if (applicationCommunity != null) {
			result.setId(applicationCommunity.getId());
			result.setAppId(applicationCommunity.getAppId());
			result.setCommunityId(applicationCommunity.getCommunityId());
			result.setCommunityCategoryId(applicationCommunity.getCommunityCategoryId());
			result.setStatus(applicationCommunity.getStatus());
			result.setPopularity(applicationCommunity.getPopularity());
		}
	    return result;	
	}
	
	private List<LinkCommunity> getLinkCommunityListByCommunityList(List<Community> communityList) {
	    List<LinkCommunity> result = new ArrayList<LinkCommunity>();
	    for (Community community : communityList) {
	    	LinkCommunity linkCommunity = getLinkCommunityByCommunity(community);
	    	if (linkCommunity.isAvailable()) {
	    		result.add(linkCommunity);
	    	}
	    }
	    return result;
	}
	
	private List<LinkAppCommunity> getLinkAppCommunityListByApplicationCommunityList(List<ApplicationCommunity> applicationCommunityList) {
		List<LinkAppCommunity> result = new ArrayList<LinkAppCommunity>();
		for (ApplicationCommunity applicationCommunity : applicationCommunityList) {
	    	LinkAppCommunity linkAppCommunity = getLinkAppCommunityByApplicationCommunity(applicationCommunity);
	    	if (linkAppCommunity.isAvailable()) {
	    		result.add(linkAppCommunity);
	    	}
	    }
	    return result;
	}
	/**
	 * The creator is filled by setting a user id on the object getCreator returns, so
	 * LinkCommunity must supply that object itself.
	 */
	private LinkCommunity getLinkCommunityByCommunity(Community community) {
		LinkCommunity result = new LinkCommunity();
		if (community != null) {
			result.setId(community.getId());
			result.setName(community.getName());
			result.setFacebook(community.getFacebook());
			result.getCreator().setUserId(community.getCreatorId());
		}
		return result;
	}
   private List<LinkCommunityCategory> getLinkCommunityCategoryListByCommunityCategoryList(List<CommunityCategory> communityCategoryList) {
	   List<LinkCommunityCategory> result = new ArrayList<LinkCommunityCategory>();
	   for (CommunityCategory communityCategory : communityCategoryList) {
			result.add(getLinkCommunityCategoryByCommunityCategory(communityCategory));
	   }
	   return result;
   }
	
	private LinkCommunityCategory getLinkCommunityCategoryByCommunityCategory(CommunityCategory communityCategory) {
		LinkCommunityCategory result = new LinkCommunityCategory();
		if (communityCategory != null) {
			result.setId(communityCategory.getId());
			result.setName(communityCategory.getCategoryName());
			result.setCommunityId(communityCategory.getCommunity().getId());
			result.setDefault(communityCategory.isDefault());
		}
		return result;
	}
	
}
