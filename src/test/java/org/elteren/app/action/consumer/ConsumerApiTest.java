/*
 * Checks the consumer API that other sites call. ExternalConsumerFilter is driven directly with
 * good and bad request_token headers, and each /consumer call runs through runOnce with its JSON
 * array answer parsed, often reduced to a list of names. Before each test, freshly named users are
 * signed in, a work is published, and a public and a private application are written straight
 * through the accessors. The fan likes the public application and collaborates on the private one.
 * The expected lists depend on these rows and on whether a call passes a logged-in account.
 */
package org.elteren.app.action.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.elteren.app.action.ActionTestSupport;
import org.elteren.app.filter.ExternalConsumerFilter;
import org.elteren.app.util.SystemProperties;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.ApplicationNameAccessor;
import org.elteren.service.accessor.db.ApplicationPreferenceAccessor;
import org.elteren.service.accessor.db.ApplicationWebsiteAccessor;
import org.elteren.service.accessor.db.ApplicationWorkFileAccessor;
import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.accessor.db.WorkTagAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.db.ApplicationPreference;
import org.elteren.service.entity.db.ApplicationUser;
import org.elteren.service.entity.db.ApplicationWebsite;
import org.elteren.service.entity.db.ApplicationWorkFile;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.WorkTag;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SecurityLevel;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The consumer API for other sites: the request_token check and each call through struts.xml.
 */
public class ConsumerApiTest extends ActionTestSupport {

	/**
	 * Set up afresh by data before each test; the application fields hold numeric ids returned by
	 * merge.
	 */
	private User creator;
	private User fan;
	private long workId;
	private long publicApp;
	private long privateApp;

	/** A request_token as a calling site makes it (see the README). */
	static String token(long time) throws Exception {
		SystemProperties settings = SystemProperties.getInstance();
		String signed = settings.getHttpCredentialUsername() + ":" + time;
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(settings.getHttpCredentialPassword().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		// URL-safe Base64 without padding keeps '+', '/' and '=' out of the header value.
		return signed + ":" + Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Writes one application with its English name, this test's "stops" work file and one website,
	 * all straight through the accessors.
	 */
	private long app(String name, SecurityLevel level) {
		Application app = new Application();
		app.setCreatorId(creator.getId());
		app.setUpdaterId(creator.getId());
		app.setSecurityLevel(level.getValue());
		app.setApiVersion("2.0");
		app.setLicenseId(3);
		app.setUpdateDate(new Date());
		app.setDeleteFlag("");
		// merge returns the entity carrying its id, so app is reassigned before its id is used
		// below.
		app = new ApplicationAccessor().merge(app);
		ApplicationName appName = new ApplicationName();
		appName.setAppId(app.getId());
		appName.setLangCode("en");
		appName.setName(name);
		new ApplicationNameAccessor().merge(appName);
		ApplicationWorkFile file = new ApplicationWorkFile();
		file.setAppId(app.getId());
		file.setWorkId(workId);
		file.setFileName("stops");
		new ApplicationWorkFileAccessor().merge(file);
		ApplicationWebsite website = new ApplicationWebsite();
		website.setAppId(app.getId());
		website.setWebsite("https://example.org/bus");
		new ApplicationWebsiteAccessor().merge(website);
		return app.getId();
	}

	@Before
	public void data() throws Exception {
		// A base-36 nanoTime suffix gives each test its own account names.
		String suffix = Long.toString(System.nanoTime(), 36);
		creator = signIn("creator" + suffix);
		fan = signIn("fan" + suffix);
		// No one stays signed in for the setup and the calls that follow.
		signOut();
		workId = publishWork("Stops", "stops", "{}");
		publicApp = app("Bus map", SecurityLevel.PUBLIC);
		privateApp = app("Draft map", SecurityLevel.PRIVATE);
		// the fan likes the public application and collaborates on the private one
		ApplicationPreference like = new ApplicationPreference();
		like.setApp(new ApplicationAccessor().findById(publicApp));
		like.setUser(fan);
		like.setType(PreferenceType.LIKE);
		like.setUpdateDate(new Date());
		new ApplicationPreferenceAccessor().merge(like);
		collaborate(privateApp);
	}

	/**
	 * Replaces the application's set of users with a new one that holds only the fan, then merges.
	 */
	private void collaborate(long appId) {
		Application app = new ApplicationAccessor().findById(appId);
		ApplicationUser collaborator = new ApplicationUser();
		collaborator.setApplication(app);
		collaborator.setUser(fan);
		app.setApplicationUsers(new LinkedHashSet<ApplicationUser>());
		app.getApplicationUsers().add(collaborator);
		new ApplicationAccessor().merge(app);
	}

	private JSONArray call(String method, String... params) throws Exception {
		// Every consumer answer is parsed as a JSON array, even single counts, which the tests
		// read as element 0.
		return JSONArray.fromObject(runOnce("/consumer/" + method, params).getContentAsString());
	}

	/**
	 * Joins the first name value of each application, each followed by ';', so a single ';' means
	 * one application whose first name value is empty.
	 */
	private static String names(JSONArray apps) {
		StringBuilder names = new StringBuilder();
		for (Object app : apps) {
			names.append(((JSONObject) app).getJSONArray("names").getJSONObject(0).getString("value")).append(';');
		}
		return names.toString();
	}

	@Test
	public void onlyAValidRequestTokenPasses() throws Exception {
		ExternalConsumerFilter filter = new ExternalConsumerFilter();
		// Four bad cases: no header, a malformed token, a token signed an hour (3600000 ms) ago,
		// and a valid token with one character added so the signature no longer matches.
		for (String bad : new String[] { null, "x", token(System.currentTimeMillis() - 3600000), token(System.currentTimeMillis()) + "x" }) {
			MockHttpServletRequest request = new MockHttpServletRequest();
			if (bad != null) {
				request.addHeader("request_token", bad);
			}
			MockHttpServletResponse response = new MockHttpServletResponse();
			MockFilterChain chain = new MockFilterChain();
			filter.doFilter(request, response, chain);
			// Each bad case must get 403 and must never reach the chain, so the chain's request
			// stays null.
			assertEquals(bad, 403, response.getStatus());
			assertNull(chain.getRequest());
		}
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("request_token", token(System.currentTimeMillis()));
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		// A valid token passes the very same request on down the chain.
		assertEquals(request, chain.getRequest());
	}

	@Test
	public void applicationsByWorkAndByIdWithTheirLevelAndParts() throws Exception {
		String work = String.valueOf(workId);
		// Sorted by id ascending, the public application comes first because it was written first.
		assertEquals("Bus map;Draft map;", names(call("getApplicationListByWorkId", "workIds", work, "entityParts", "APP_NAME",
				"sortField", "id", "sortOrder", "asc")));
		assertEquals("Draft map;", names(call("getApplicationListByWorkIdAndSecurityLevel", "workIds", work, "securityLevel",
				"private", "entityParts", "APP_NAME")));
		// Descending order with start 0 and size 1 leaves only the higher id, the private
		// application written second.
		JSONArray byIds = call("getAppsByItsIds", "appIds", String.valueOf(privateApp), "appIds", String.valueOf(publicApp),
				"entityParts", "APP_NAME", "sortField", "id", "sortOrder", "desc", "start", "0", "size", "1");
		assertEquals("Draft map;", names(byIds));
		assertEquals("Bus map;", names(call("getAppsByItsIdsAndSecurityLevel", "appIds", String.valueOf(privateApp), "appIds",
				String.valueOf(publicApp), "securityLevel", "public", "entityParts", "APP_NAME")));
		// without APP_NAME the names are not read
		assertEquals(";", names(call("getAppsByItsIds", "appIds", String.valueOf(publicApp))));
		JSONObject parts = call("getAppsByItsIds", "appIds", String.valueOf(publicApp), "entityParts", "APP_LICENSE,APP_WEB_SITES")
				.getJSONObject(0);
		// The license id set in app() is expected back as its license name.
		assertEquals("BY-SA", parts.getString("license"));
		assertEquals("[\"https://example.org/bus\"]", parts.getJSONArray("webSites").toString());
		JSONArray liked = call("getAppsByItsIds", "appIds", String.valueOf(publicApp), "entityParts", "APP_USER_PREFERENCE")
				.getJSONObject(0).getJSONArray("likedUsers");
		assertEquals(fan.getAccount(), liked.getJSONObject(0).getString("account"));
	}

	@Test
	public void aUsersApplicationsAsAnotherSiteSeesThem() throws Exception {
		String owner = creator.getAccount();
		// Without loginUserAccount only the public application is listed; when the owner is the
		// logged-in account, the private one is listed too.
		assertEquals("Bus map;", names(call("getUserApplicationList", "userAccount", owner, "entityParts", "APP_NAME")));
		assertEquals("Bus map;Draft map;", names(call("getUserApplicationList", "userAccount", owner, "loginUserAccount", owner,
				"entityParts", "APP_NAME", "sortField", "id", "sortOrder", "asc")));
		assertEquals("Bus map;", names(call("getUserPreferApplicationList", "userAccount", fan.getAccount(), "entityParts",
				"APP_NAME")));
		// The fan's only collaboration is on the private application, and it is not listed.
		assertEquals(0, call("getUserCollaboratedApplicationList", "userAccount", fan.getAccount()).size());
		assertEquals("Bus map;Draft map;", names(call("getUserCreatedCollaboratedApplicationList", "userAccount", owner,
				"loginUserAccount", owner, "entityParts", "APP_NAME", "sortField", "id", "sortOrder", "asc")));
		assertEquals(1, call("getUserAppMainCount", "userAccount", owner).getJSONObject(0).getInt("mainCount"));
		JSONObject counts = call("getUserAppAllCounts", "userAccount", fan.getAccount(), "loginUserAccount", fan.getAccount())
				.getJSONObject(0);
		assertEquals(1, counts.getInt("preferredCount"));
		// When the fan is the logged-in account, the fan's collaboration on the private
		// application counts here.
		assertEquals(1, counts.getInt("createdCollaboratedCount"));

		// a page of the public applications the fan collaborates on
		collaborate(publicApp);
		collaborate(app("Tram map", SecurityLevel.PUBLIC));
		assertEquals(2, call("getUserCollaboratedApplicationList", "userAccount", fan.getAccount()).size());
		// start 1 with size 5 skips the first of the two, leaving the Tram map written last.
		assertEquals("Tram map;", names(call("getUserCollaboratedApplicationList", "userAccount", fan.getAccount(), "entityParts",
				"APP_NAME", "start", "1", "size", "5")));
	}

	@Test
	public void aCitysApplicationsAndTheirCollaborators() throws Exception {
		Tag tag = new Tag();
		tag.setName("city");
		// The tag carries the city id, and the work tag links this test's work to it.
		tag.setCityId(18207);
		tag = new TagAccessor().merge(tag);
		WorkTag workTag = new WorkTag();
		workTag.setWorkId(workId);
		workTag.setTagId(tag.getId());
		new WorkTagAccessor().merge(workTag);
		assertTrue(names(call("getAppListByCityId", "cityId", "18207", "entityParts", "APP_NAME")).contains("Bus map;"));
		// The private application on the same work is left out of the city list.
		assertFalse(names(call("getAppListByCityId", "cityId", "18207", "entityParts", "APP_NAME")).contains("Draft map"));
		// No collaborators are expected for the city, since only the private application has one.
		assertEquals(0, call("getAppCollaboratorsByCityId", "cityId", "18207").size());
	}
}
