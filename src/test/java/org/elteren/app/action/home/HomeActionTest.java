/*
 * Drives the home and terms-of-use actions through the action test support and checks what the
 * home action holds after a request. Each test writes rows straight through the accessors, runs
 * one request, then reads the lists off the action that handled it. The first test signs a user in
 * only to get a creator id and signs out again, so the home page is seen by a visitor. The second
 * stays signed in to check the owner's own list.
 */
package org.elteren.app.action.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.elteren.app.action.ActionTestSupport;
import org.elteren.app.entity.result.LinkApplication;
import org.elteren.app.logic.scheduler.StatisticCountLogic;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.ApplicationNameAccessor;
import org.elteren.service.accessor.db.CommunityAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.db.Community;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.type.SecurityLevel;
import org.junit.Test;

/**
 * The home page and the terms of use, through struts.xml.
 */
public class HomeActionTest extends ActionTestSupport {

	/**
	 * Saves an application with the given creator, level and run count, then a separate English
	 * name row keyed by its id. The id only exists after the first merge, so the name row has to
	 * be written second. Returns the merged application.
	 */
	private static Application app(User creator, String name, SecurityLevel level, int runs) {
		Application app = new Application();
		app.setCreatorId(creator.getId());
		app.setUpdaterId(creator.getId());
		app.setSecurityLevel(level.getValue());
		app.setRunCount(runs);
		app.setApiVersion("2.0");
		app.setCreateDate(new Date());
		app.setUpdateDate(new Date());
		app.setDeleteFlag("");
		app = new ApplicationAccessor().merge(app);
		ApplicationName appName = new ApplicationName();
		appName.setAppId(app.getId());
		appName.setLangCode("en");
		appName.setName(name);
		new ApplicationNameAccessor().merge(appName);
		return app;
	}

	/**
	 * Linear search by display name: true on the first match, false for an empty list.
	 */
	private static boolean contains(Iterable<LinkApplication> apps, String name) {
		for (LinkApplication app : apps) {
			if (name.equals(app.getName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void homeShowsPublicListsStatisticsAndCommunities() throws Exception {
		User creator = signIn("homecreator");
		signOut();
		app(creator, "Home public", SecurityLevel.PUBLIC, 900);
		app(creator, "Home private", SecurityLevel.PRIVATE, 950);
		Community community = new Community();
		community.setName("Readers");
		community.setFacebook(4242);
		new CommunityAccessor().merge(community);
		// Runs the statistics sync before the request, since the summary checked below must show
		// non-zero application and run counts.
		StatisticCountLogic.updateApplicationStatistics();

		assertEquals("/WEB-INF/jsp/home/home.jsp", runOnce("/home/show", "q", "cafe").getForwardedUrl());
		HomeAction home = action();
		assertTrue(contains(home.getRunApplicationList(), "Home public"));
		// The private application stays out of the run list for a visitor even though its run
		// count is higher (950 against 900).
		assertTrue(!contains(home.getRunApplicationList(), "Home private"));
		assertTrue(contains(home.getLatestApplicationList(), "Home public"));
		// Applications and runs must be at least 1; the user count may be 0.
		assertTrue(home.getStatisticSummary().getSummary().matches("[1-9]\\d* applications / \\d+ users / [1-9]\\d* runs"));
		assertTrue(home.getSearchHeader().contains("cafe"));
		assertEquals("https://www.facebook.com/4242?sk=app_facebook-app-key", home.getCommunityList().get(0).getFacebookTabUrl());
	}

	@Test
	public void aSignedInUserAlsoGetsTheirOwnApplications() throws Exception {
		User creator = signIn("homeowner");
		// Private and never run, so its presence in both lists below depends on the signed-in user
		// being its creator.
		app(creator, "Mine only", SecurityLevel.PRIVATE, 0);
		runOnce("/home/show");
		HomeAction home = action();
		assertTrue(contains(home.getMyApplicationList(), "Mine only"));
		assertTrue(contains(home.getLatestApplicationList(), "Mine only"));
	}

	@Test
	public void termsOfUse() throws Exception {
		assertEquals("/WEB-INF/jsp/home/termsofuse.jsp", runOnce("/home/termsofuse").getForwardedUrl());
	}
}
