/*
 * Turns application records from ApplicationConsumerApiLogic into ApiApplication objects for API
 * consumers. Each public method asks the logic for one set of LinkApplication records, selected by
 * application ids, by user, by city or by work ids, and hands them to getApiApplicationList. That
 * method first gathers every user id the batch refers to and loads those users in one request into
 * preSearchApiUserList. It then converts each record, looking up the creator, updater,
 * collaborators and likers in that list. The load must come before the conversion of the same
 * batch, because the lookups read only that field.
 */
package org.elteren.app.logic.consumer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.consumer.logic.ApplicationConsumerApiLogic;
import org.elteren.app.consumer.logic.ApplicationUserConsumerApiLogic;
import org.elteren.app.entity.result.LinkAppWebsite;
import org.elteren.app.entity.result.LinkApplication;
import org.elteren.app.entity.result.LinkApplicationWorkFile;
import org.elteren.app.entity.result.LinkUser;
import org.elteren.app.logic.user.UserLogic;
import org.elteren.common.api.entity.ApiAppWorkFile;
import org.elteren.common.api.entity.ApiApplication;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.common.entity.type.LinkSystem;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ApplicationConsumerApi extends AbstractConsumerApi {

	@Autowired
	private ApplicationConsumerApiLogic consumerApplicationLogic;

	@Autowired
	private ApplicationUserConsumerApiLogic appUserConsumerLogic;

	/**
	 * Users for the current batch, loaded by storeApiUserListByLinkAppList and read by
	 * getApiApplication and getConvertedAppUsers. It is only reassigned when a batch is non-empty.
	 * Each action gets its own instance (prototype scope), so a request never reads another's batch.
	 */
	private List<ApiUser> preSearchApiUserList;


	public List<ApiApplication> getApplicationsByItsIds(List<Long> appIds, SecurityLevel sequrityLevel,
			List<ConsumerRequestEntityPart> entityParts, String sortField, SortOrder sortOrder, int start, int size) {

		// The SecurityLevel is passed through to the logic call, and start and size are wrapped in
		// an Index for it.
		List<LinkApplication> linkApps = consumerApplicationLogic.getLinkApplicationsByAppIds(appIds, sequrityLevel,
				entityParts, sortField, sortOrder, new Index(start, size));

		return getApiApplicationList(linkApps, entityParts);

	}

	public List<ApiApplication> getApplicationsByItsIds(List<Long> appIds, List<ConsumerRequestEntityPart> entityParts,
			String sortField, SortOrder sortOrder, int start, int size) {

		List<LinkApplication> linkApps = consumerApplicationLogic.getLinkApplicationsByAppIds(appIds, entityParts,
				sortField, sortOrder, new Index(start, size));

		return getApiApplicationList(linkApps, entityParts);

	}

	public List<ApiApplication> getUserApplicationList(String userAccount, String loginUserAccount,
			List<ConsumerRequestEntityPart> entityParts, String sortField, SortOrder sortOrder, int start, int size) {

		// A blank or unknown account reaches the logic as user id 0, because getUserId returns 0
		// in both cases.
		List<LinkApplication> linkApps = consumerApplicationLogic.getUserApplicationList(getUserId(userAccount),
				getUserId(loginUserAccount), entityParts, sortField, sortOrder, new Index(start, size));

		return getApiApplicationList(linkApps, entityParts);
	}


	public List<ApiApplication> getUserCollaboratedApplicationList(String userAccount, SecurityLevel sequrityLevel,
			List<ConsumerRequestEntityPart> entityParts, int start, int size) {

		// This logic call takes no sort or Index, so the whole list comes back and the page is cut
		// out here in memory.
		List<LinkApplication> linkApps = consumerApplicationLogic.getCollaboratorApplicationList(
				Long.valueOf(getUserId(userAccount)), sequrityLevel, entityParts);
		// the page asked for
		Index index = new Index(start, size);
		// Both bounds are clamped to the list size, so a page past the end gives an empty view
		// instead of an IndexOutOfBoundsException. For example, with 5 applications and a start
		// index of 10 the call is subList(5, 5). An empty page then makes getApiApplicationList
		// return null.
		linkApps = linkApps.subList(Math.min(index.getStartIndex(), linkApps.size()),
				Math.min(index.getEndIndex(), linkApps.size()));

		return getApiApplicationList(linkApps, entityParts);

	}

	public List<ApiApplication> getUserPreferredApplicationList(String userAccount, String loginUserAccount,
			List<ConsumerRequestEntityPart> entityParts, String sortField, SortOrder sortOrder, int start, int size) {

		List<LinkApplication> linkApps = consumerApplicationLogic.getUserPreferredApplicationList(
				getUserId(userAccount), getUserId(loginUserAccount), entityParts, sortField, sortOrder,
				new Index(start, size));

		return getApiApplicationList(linkApps, entityParts);
	}

	/**
	 * The count comes straight from the logic, with both accounts first resolved to ids, or 0.
	 */
	public int getUserPreferredApplicationListCount(String userAccount, String loginUserAccount) {

		int count = consumerApplicationLogic.getUserPreferredApplicationListCount(getUserId(userAccount),
				getUserId(loginUserAccount));

		return count;
	}

	public List<ApiApplication> getApplicationListByCityId(long cityId, SecurityLevel sequrityLevel,
			List<ConsumerRequestEntityPart> entityParts, String sortField, SortOrder sortOrder, String domainId,
			int start, int size) {

		List<LinkApplication> linkApps = consumerApplicationLogic.getApplicationListByCityId(cityId, sequrityLevel,
				entityParts, sortField, sortOrder, domainId, new Index(start, size));

		return getApiApplicationList(linkApps, entityParts);
	}

	public List<ApiApplication> getUserCreatedCollaboratedApplicationList(String userAccount, String loginUserAccount,
			List<ConsumerRequestEntityPart> entityParts, String sortField, SortOrder sortOrder, int start, int size) {

		List<LinkApplication> linkApps = consumerApplicationLogic.getUserCreatedCollaboratedApplicationList(
				getUserId(userAccount), getUserId(loginUserAccount), entityParts, sortField, sortOrder,
				new Index(start, size));

		return getApiApplicationList(linkApps, entityParts);
	}

	public int getCreatedAndCollaboratedApplicationListCount(String userAccount, String loginUserAccount) {

		int count = consumerApplicationLogic.getCreatedCollaboratedApplicationListCount(getUserId(userAccount),
				getUserId(loginUserAccount));

		return count;
	}

	public List<ApiApplication> getApplicationListByWorkId(List<Long> workIds,
			List<ConsumerRequestEntityPart> entityParts, String sortField, SortOrder sortOrder, int start, int size) {

		List<LinkApplication> linkApps = consumerApplicationLogic.getApplicationListByWorkId(workIds, entityParts,
				sortField, sortOrder, new Index(start, size));

		return getApiApplicationList(linkApps, entityParts);
	}

	public List<ApiApplication> getApplicationListByWorkId(List<Long> workIds, SecurityLevel securityLevel,
			List<ConsumerRequestEntityPart> entityParts, String sortField, SortOrder sortOrder, int start, int size) {

		List<LinkApplication> linkApps = consumerApplicationLogic.getApplicationListByWorkId(workIds, securityLevel,
				entityParts, sortField, sortOrder, new Index(start, size));

		return getApiApplicationList(linkApps, entityParts);

	}

	/**
	 * Returns null, not an empty list, when linkApps is null or empty, and in that case
	 * preSearchApiUserList is left unchanged.
	 */
	private List<ApiApplication> getApiApplicationList(List<LinkApplication> linkApps,
			List<ConsumerRequestEntityPart> entityParts) {
		List<ApiApplication> apiApps = null;

		if (linkApps != null && linkApps.size() > 0) {
			apiApps = new ArrayList<ApiApplication>();
			// Load all referenced users in one request before converting
			storeApiUserListByLinkAppList(linkApps, entityParts);
			// The output has one entry per input record, in the same order. An unavailable record
			// becomes a null entry rather than being dropped.
			for (LinkApplication linkApp : linkApps) {
				apiApps.add(getApiApplication(linkApp));
			}
		}
		return apiApps;
	}

	/**
	 * Returns null for a null record or one that is not available. Every user field is resolved
	 * from preSearchApiUserList, so this may only run after storeApiUserListByLinkAppList has
	 * loaded the current batch.
	 */
	private ApiApplication getApiApplication(LinkApplication linkApplication) {

		ApiApplication apiApp = null;

		if (linkApplication != null && linkApplication.isAvailable()) {
			apiApp = new ApiApplication();

			apiApp.setAnnualCost(linkApplication.getAnnualCost());
			apiApp.setApiVersion(linkApplication.getApiVersion());
			apiApp.setId(linkApplication.getAppId().getId());
			apiApp.setFormalId(linkApplication.getAppId().getFormalId());
			apiApp.setCreatedDate(linkApplication.getCreateDate());
			apiApp.setDeleteFlag(linkApplication.getDeleteFlag());
			apiApp.setDescriptions(getApiLangValue(linkApplication.getDescriptionList()));
			apiApp.setExternalHostedUrl(linkApplication.getExternalHostedUrl());
			apiApp.setLicense(linkApplication.getLicense().getLabel());
			apiApp.setOtherLicense(linkApplication.getOtherLicense());
			apiApp.setWebSites(getApiWebSites(linkApplication.getWebsiteList()));
			apiApp.setForkedCount(linkApplication.getForkedCount());
			apiApp.setForkId(linkApplication.getForkId().getFormalId());
			apiApp.setEntityImageUrl(linkApplication.getAppImageUrl());
			apiApp.setInitialCost(linkApplication.getInitialCost());
			apiApp.setLikeCount(linkApplication.getLikeCount());
			// Likers go through the same id lookup as collaborators.
			apiApp.setLikedUsers(getConvertedAppUsers(linkApplication.getLikedUsers()));
			apiApp.setNames(getApiLangValue(linkApplication.getNameList()));
			apiApp.setPopularity(linkApplication.getPopularity());
			apiApp.setRunCount(linkApplication.getRunCount());
			apiApp.setSecurityLevel(linkApplication.getSecurityLevelValue());
			apiApp.setTags(getApiTags(linkApplication.getTagList()));
			apiApp.setUnlikeCount(linkApplication.getUnlikeCount());
			apiApp.setUpdatedDate(linkApplication.getUpdateDate());

			// The updater and the creator are found by user id in the preloaded list rather than
			// fetched one at a time.
			apiApp.setUpdatedUser(getApiUserHelper().getApiUserByUserId(preSearchApiUserList,
					linkApplication.getUpdator().getUserId()));

			apiApp.setCreatedUser(getApiUserHelper().getApiUserByUserId(preSearchApiUserList,
					linkApplication.getCreater().getUserId()));

			apiApp.setEntityNoImageUrl(linkApplication.getAppNoImageUrl());
			apiApp.setEntityUrl(linkApplication.getAppUrl());

			apiApp.setCollaborators(getConvertedAppUsers(linkApplication.getCollaborators()));
			apiApp.setAppWorkFiles(getApiAppWorkFile(linkApplication.getApplicationWorkFileList()));
		}

		return apiApp;
	}

	/**
	 * Returns null when there are no work files, so callers get null rather than an empty list.
	 */
	private List<ApiAppWorkFile> getApiAppWorkFile(List<LinkApplicationWorkFile> linkAppWorkFiles) {
		if (linkAppWorkFiles != null && linkAppWorkFiles.size() > 0) {
			List<ApiAppWorkFile> apiAppWorkFiles = new ArrayList<>();
			for (LinkApplicationWorkFile linkAppWorkFile : linkAppWorkFiles) {
				ApiAppWorkFile apiAppWorkFile = new ApiAppWorkFile();
				apiAppWorkFile.setAppId(linkAppWorkFile.getAppId().getId());
				apiAppWorkFile.setCreatedDate(linkAppWorkFile.getUpdateDate());
				apiAppWorkFile.setFileName(linkAppWorkFile.getFileName());
				apiAppWorkFile.setSelected(linkAppWorkFile.isSelectFlag());
				apiAppWorkFile.setTag(linkAppWorkFile.getTag());
				apiAppWorkFile.setWorkId(linkAppWorkFile.getWorkId().getId());
				apiAppWorkFiles.add(apiAppWorkFile);
			}
			return apiAppWorkFiles;
		}
		return null;
	}

	/**
	 * The web sites' addresses; null for an empty list, as for the work files.
	 */
	private List<String> getApiWebSites(List<LinkAppWebsite> linkAppWebsites) {
		if (linkAppWebsites.isEmpty()) {
			return null;
		}
		List<String> webSites = new ArrayList<>();
		for (LinkAppWebsite linkAppWebsite : linkAppWebsites) {
			webSites.add(linkAppWebsite.getWebsite());
		}
		return webSites;
	}

	/**
	 * Resolves an account through the static UserLogic lookup. A blank account, or one with no
	 * matching user, gives 0.
	 */
	private long getUserId(String userAccount) {
		if (StringUtils.isNotBlank(userAccount)) {
			final User user = UserLogic.getUserByAccount(userAccount);
			if (user != null) {
				return user.getId();
			}
		}
		return 0;
	}

	/**
	 * Each LinkUser id is looked up in the preloaded batch, keeping the input order. A null or
	 * empty input gives null. The method is used for both collaborators and likers.
	 */
	private List<ApiUser> getConvertedAppUsers(List<LinkUser> collaborators) {
		List<ApiUser> collaboratorList = null;
		if (collaborators != null && collaborators.size() > 0) {
			collaboratorList = new ArrayList<ApiUser>();
			ApiUser apiUser;
			for (LinkUser linkUser : collaborators) {
				apiUser = super.getApiUserHelper().getApiUserByUserId(preSearchApiUserList, linkUser.getUserId());
				collaboratorList.add(apiUser);
			}
		}
		return collaboratorList;
	}

	/**
	 * Gathers creator, updater, collaborator and liker ids from every application and fetches them
	 * in a single request. For example, two applications with one collaborator each give 6 ids.
	 */
	private void storeApiUserListByLinkAppList(List<LinkApplication> linkApps,
			List<ConsumerRequestEntityPart> entityParts) {
		List<Long> userIds = new ArrayList<>();
		List<LinkUser> collaboratorList;
		if (linkApps != null && linkApps.size() > 0) {
			for (LinkApplication linkApp : linkApps) {
				// Ids are not deduplicated. If the same user creates and updates an application,
				// that id is added twice.
				userIds.add(Long.valueOf(linkApp.getCreater().getUserId()));
				userIds.add(Long.valueOf(linkApp.getUpdator().getUserId()));

				collaboratorList = linkApp.getCollaborators();

				// Collaborators are skipped when the list is null or empty. Likers below need only
				// a null check, since an empty list adds nothing.
				if (collaboratorList != null && collaboratorList.size() > 0) {
					for (LinkUser linkUser : collaboratorList) {
						userIds.add(Long.valueOf(linkUser.getUserId()));
					}
				}

				if (linkApp.getLikedUsers() != null) {
					for (LinkUser linkUser : linkApp.getLikedUsers()) {
						userIds.add(Long.valueOf(linkUser.getUserId()));
					}
				}

			}

			// The request starts at 0, with a page size equal to the number of ids and sorted by
			// id ascending, so one page can hold every gathered id. The field is only reassigned
			// here, when the batch is non-empty.
			preSearchApiUserList = super.getApiUserHelper().getApiUserList(userIds, entityParts, "id",
					SortOrder.ASCENDING, 0, userIds.size(), LinkSystem.APPLINKDATA);
		}

	}

}
