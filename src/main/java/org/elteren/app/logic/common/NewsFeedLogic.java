/*
 * Builds the single most recently updated news-feed entry for one application, choosing between
 * the application record itself and its preference records. getLatestLinkNewsFeedForApp loads the
 * application by id and a page of its preferences, turns both kinds into LinkNewsFeed entries,
 * sorts them newest update first, and looks up the user's name and account only for the entry it
 * returns. Both conversions take the displayed name from languageLogic, keyed by the application
 * id.
 */
package org.elteren.app.logic.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.elteren.app.entity.result.LinkNewsFeed;
import org.elteren.app.entity.result.LinkUser;
import org.elteren.app.logic.ApplicationLogic;
import org.elteren.app.logic.LanguageLogic;
import org.elteren.app.logic.user.UserLogic;
import org.elteren.common.entity.type.SortOption;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.ApplicationPreferenceAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationPreference;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NewsFeedLogic {
	
	@Autowired
	private UserLogic userLogic;
	
	@Autowired
	private LanguageLogic languageLogic;
	
	@Autowired
	private ApplicationLogic applicationLogic;
	
	/**
	 * Sort settings passed to the preference query; they are instance fields of a component, so
	 * every call on it shares them.
	 */
	private String sortOption = SortOption.DATE.getOption();
	private SortOrder sortOrder = SortOrder.DESCENDING;

	private List<LinkNewsFeed> getBasicLinkNewsFeedsByApplication(List<Application> appList) {
		List<LinkNewsFeed> linkNewsFeeds = new ArrayList<LinkNewsFeed>();
		for (Application app : appList) {
			LinkNewsFeed newsFeed = getLinkNewsFeed(app);
			linkNewsFeeds.add(newsFeed);
		}
		return linkNewsFeeds;
	}

	private List<LinkNewsFeed> getLinkNewsFeedByApplicationPreferences(List<ApplicationPreference> appPreferences) {
		List<LinkNewsFeed> linkNewsFeeds = new ArrayList<LinkNewsFeed>();
		for (ApplicationPreference appPref : appPreferences) {
			LinkNewsFeed newsFeed = getLinkNewsFeed(appPref);
			linkNewsFeeds.add(newsFeed);
		}
		return linkNewsFeeds;
	}

	/**
	 * Application entry: the creator becomes the entry's user and the id is the application id; no
	 * preference id or preference type is set.
	 */
	private LinkNewsFeed getLinkNewsFeed(Application app) {
		LinkNewsFeed newsFeed = new LinkNewsFeed();
		newsFeed.setNewsFeedType(LinkNewsFeed.NewsFeedType.app);
		newsFeed.setUpdateDate(app.getUpdateDate());
		newsFeed.setUserId(app.getCreatorId());
		newsFeed.setName(languageLogic.getApplicationNameByAppId(app.getId()));
		newsFeed.setCreatedDate(app.getCreateDate());
		newsFeed.setId(app.getId());
		return newsFeed;
	}

	/**
	 * Preference entry: the entry id is the owning application's id, while the preference's own id
	 * goes into preferenceId, so getUser() and getApp() must both be non-null.
	 */
	private LinkNewsFeed getLinkNewsFeed(ApplicationPreference appPref) {
		LinkNewsFeed newsFeed = new LinkNewsFeed();
		newsFeed.setPreferenceId(appPref.getId());
		newsFeed.setUserId(appPref.getUser().getId());
		newsFeed.setUpdateDate(appPref.getUpdateDate());
		newsFeed.setNewsFeedType(LinkNewsFeed.NewsFeedType.app_preference);
		newsFeed.setPreferenceType(appPref.getType());
		newsFeed.setCreatedDate(appPref.getCreateDate());
		newsFeed.setId(appPref.getApp().getId());
		newsFeed.setName(languageLogic.getApplicationNameByAppId(appPref.getApp().getId()));
		return newsFeed;
	}
	
	/**
	 * Copies the name and account of the entry's user when the lookup finds one; a null entry or
	 * an unknown user leaves the entry as it was.
	 */
	private LinkNewsFeed setUserInfo(LinkNewsFeed newsFeed){
		if(newsFeed != null){
			LinkUser user =  userLogic.getUserByUserId(newsFeed.getUserId());
			if(user != null){
				newsFeed.setUserName(user.getName());
				newsFeed.setUserAccountName(user.getAccount());
			}
		}
		return newsFeed;
	}
	
	/**
	 * The application list always holds exactly one element, so the merged list is never empty and
	 * the result depends only on update dates. Example: an application updated on day 5 and a
	 * fetched preference updated on day 7 yield the preference entry.
	 */
	public LinkNewsFeed getLatestLinkNewsFeedForApp(long appId){
		ApplicationAccessor appAccessor = new ApplicationAccessor();
		ApplicationPreferenceAccessor preferenceAccessor = new ApplicationPreferenceAccessor();
		List<Application> applications = new ArrayList<Application>();
		Application app = appAccessor.findById(appId);
		applications.add(app);
		
		Index indexOne = new Index(1);
		List<ApplicationPreference> appPreferences = preferenceAccessor.findApplicationPreferencesByApp(appId,sortOption,sortOrder,indexOne);
		
		List<LinkNewsFeed> appNewsFeeds = getBasicLinkNewsFeedsByApplication(applications);
		List<LinkNewsFeed> appPreferenceNewsFeeds = getLinkNewsFeedByApplicationPreferences(appPreferences);
		
		// Merging before sorting lets the application and its preferences compete on update date
		// within one list.
		appNewsFeeds.addAll(appPreferenceNewsFeeds);
		
		appNewsFeeds = this.sortLinkNewsFeedList(appNewsFeeds);
		
		return this.getFirstNewsFeed(appNewsFeeds);
		
	}
	
	/**
	 * Sorts the given list in place, latest first, by comparing o2 with o1; every entry needs a
	 * non-null update date or compareTo throws.
	 */
	private List<LinkNewsFeed> sortLinkNewsFeedList(List<LinkNewsFeed> newsFeedList){
		Collections.sort(newsFeedList, 
				new Comparator<LinkNewsFeed>() {

					public int compare(LinkNewsFeed o1, LinkNewsFeed o2) {
						return o2.getUpdateDate().compareTo(o1.getUpdateDate());
					}
		});
		return newsFeedList;
	}
	
	/**
	 * User info is fetched only for the chosen entry, not for each entry that is discarded; null
	 * or empty input returns null.
	 */
	private LinkNewsFeed getFirstNewsFeed(List<LinkNewsFeed> newsFeedList){
		if(newsFeedList != null && newsFeedList.size() > 0){
			LinkNewsFeed newsFeed = newsFeedList.get(0);
			// add user info
			this.setUserInfo(newsFeed);
			return newsFeed;
		}
		return null;
	}
}
