/*
 * Runs the account actions through the action test support and checks redirects, forwards, session
 * state and JSON output. A private signIn helper puts a SessionUser straight into the session
 * under login_user, so later actions see that user without the sign-in round trip. Two tests bind
 * a local HTTP server on port 8090 to capture the calls the actions make, and stop it in finally.
 * Other tests cover the login guard on protected actions, login state per thread, and how the page
 * language is chosen from domain, cookie and browser.
 */
package org.elteren.app.action.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.Cookie;

import org.apache.struts2.ServletActionContext;
import org.elteren.app.WebTestSupport;
import org.elteren.app.action.ActionTestSupport;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.app.logic.scheduler.StatisticCountLogic;
import org.elteren.app.util.CommonUtilAccessor;
import org.elteren.app.util.SystemProperties;
import org.elteren.common.entity.param.SessionUser;
import org.elteren.common.logic.login.LoginLogic;
import org.elteren.common.util.LinkCommonCryptoUtils;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.type.Language;
import org.junit.Test;


import com.sun.net.httpserver.HttpServer;

/**
 * The sign-in and user jobs through struts.xml, its interceptors and Spring, as the program runs them.
 */
public class UserActionTest extends ActionTestSupport {

	private static final SystemProperties SETTINGS = SystemProperties.getInstance();

	private void signIn(long id, String account) {
		// login_user is the same session key the loginclose test reads back. The instance id i-1
		// appears again in the logout redirect.
		request.getSession().setAttribute("login_user", new SessionUser(id, account, "userlinkdata", "i-1", Language.EN, "", null));
	}

	@Test
	public void loginSendsTheVisitorToTheSignInPage() throws Exception {
		// The return address r is this system's loginclose URL, URL-encoded, and the locale
		// parameter comes last.
		assertEquals(SETTINGS.getUserLinkDataUrl() + "login/user_login.action?r=" + URLEncoder.encode(SETTINGS.getSystemUrl()
				+ "loginclose", "UTF-8") + "&request_locale=en", run("/account/execute").getRedirectedUrl());
	}

	@Test
	public void logincloseSignsTheUserInAndRefusesAMalformedResult() throws Exception {
		// The user result is JSON encrypted with the HTTP credential password. The action accepts
		// it and stores the account it names.
		request.setParameter("user_result", LinkCommonCryptoUtils.encrypt("{\"id\":7,\"account\":\"jiro\"}",
				SETTINGS.getHttpCredentialPassword()));
		assertEquals("/WEB-INF/jsp/user/loginclose.jsp", run("/account/loginclose").getForwardedUrl());
		assertEquals("jiro", ((SessionUser) request.getSession().getAttribute("login_user")).getAccount());

		// A value that does not decrypt ends on the failed page instead of signing anyone in.
		request.setParameter("user_result", "forged");
		assertEquals("/WEB-INF/jsp/common/failed.jsp", run("/account/loginclose").getForwardedUrl());
	}

	@Test
	public void logoutSignsOutThroughTheSite() throws Exception {
		signIn(3, "saburo");
		assertEquals(SETTINGS.getUserLinkDataUrl() + "login/user_log_out.action?r=/&instance_id=i-1",
				run("/account/logout").getHeader("Location"));
		// Logout both redirects to the remote sign-out and removes the session user.
		assertNull(request.getSession().getAttribute("login_user"));
	}

	@Test
	public void showGoesRoundTheAccountPageBackToTheUsersPage() throws Exception {
		signIn(3, "saburo");
		assertTrue(run("/account/show").getHeader("Location").startsWith(SETTINGS.getUserLinkDataUrl()
				+ "user/saburo/account?r=" + SETTINGS.getSystemUrl() + "account/showcallback.action"));
		// The callback sends the user to their page on this system, built from the account name.
		assertEquals(SETTINGS.getSystemUrl() + "user/saburo", run("/account/showcallback").getHeader("Location"));
	}

	@Test
	public void rankListsUsersByRunCountTwentyAPage() throws Exception {
		UserAccessor accessor = new UserAccessor();
		// 21 users with run counts 1000 to 1020 is one more than a page of 20, so a second page
		// must exist.
		for (int runs = 0; runs < 21; runs++) {
			User user = new User();
			user.setAccount("runner" + runs);
			user.setRunCount(1000 + runs);
			accessor.merge(user);
		}
		// the page count comes from the user count of the statistics sync
		StatisticCountLogic.updateUserStatistics();
		run("/account/rank");
		UserAction action = action();
		assertEquals(20, action.getLinkUserList().size());
		// runner20 has the highest count, 1020, so it heads the first page.
		assertEquals("runner20", action.getLinkUserList().get(0).getAccount());
		// Checked only as a lower bound, because the synced user count covers every stored user,
		// not only these 21.
		assertTrue(action.getPaginatorData().getMaxPage() >= 2);
	}

	@Test
	public void hideUserMessageHidesTheCodesOnTheSite() throws Exception {
		List<String> received = new ArrayList<String>();
		HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 8090), 0);
		// Records the Authorization header and the form body of each hide call, so the test can
		// count the calls and check what they carried.
		site.createContext("/user/api/user/info_messages/hide", exchange -> {
			received.add(exchange.getRequestHeaders().getFirst("Authorization") + " "
					+ new String(org.apache.commons.io.IOUtils.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		site.start();
		try {
			signIn(3, "saburo");
			request.setParameter("codes", "101", "102");
			request.setParameter("userId", "3");
			String json = run("/account/hideUserMessage").getContentAsString();
			assertEquals("{\"status\":\"success\",\"json\":{\"status\":\"success\",\"hide\":true}}", json);
			assertEquals(1, received.size());
			assertTrue(received.get(0).startsWith("Basic "));
			// The two codes are sent as one comma-joined value, URL-encoded as 101%2C102, after
			// the user id.
			assertTrue(received.get(0).endsWith("user_id=3&codes=101%2C102"));

			// another user's messages stay
			request.setParameter("userId", "4");
			// With userId 4 and signed-in user 3, the action answers hide false and makes no
			// remote call, as the unchanged count shows.
			assertTrue(run("/account/hideUserMessage").getContentAsString().contains("\"hide\":false"));
			assertEquals(1, received.size());
		} finally {
			site.stop(0);
		}
	}

	@Test
	public void eachRequestReadsItsOwnSignedInUser() throws Exception {
		signIn(3, "saburo");
		// The login logic is fetched while the action context holds this thread's request.
		ServletActionContext.setRequest(request);
		LoginLogic login = CommonUtilAccessor.getLoginLogic();
		// a signed-out visitor's request on another thread meanwhile
		Thread other = new Thread(() -> {
			WebTestSupport.startRequest(null);
			CommonUtilAccessor.getLoginLogic().isUserLogin();
		});
		other.start();
		other.join();
		// The other thread started a signed-out request and looked up the login logic again. Still
		// reading saburo here shows its sign-in state did not cross threads.
		assertEquals("saburo", login.getLoginUser().getAccount());
	}

	@Test
	public void aGuardedActionSendsASignedOutVisitorToLogin() throws Exception {
		// A signed-out visitor on a guarded action is sent to /login with no return address.
		assertEquals("/login", run("/app/form").getHeader("Location"));

		// as urlrewrite forwards a path of its own
		request.setAttribute("org.tuckey.web.filters.urlrewrite.RuleMatched", Boolean.TRUE);
		request.setAttribute("javax.servlet.forward.request_uri", "/account/verifymail/abc");
		// With the rewrite attributes set, the return address comes from the forwarded request
		// URI, URL-encoded.
		assertEquals("/login?r=%2Faccount%2Fverifymail%2Fabc", run("/app/update").getHeader("Location"));
	}

	@Test
	public void languageComesFromTheDomainThenTheCookieThenTheBrowser() throws Exception {
		request.addHeader("Accept-Language", "ja,en");
		run("/account/rank");
		// Only the browser header is set, so its first language, ja, is used.
		assertEquals(Language.JA, LinkActionContext.getPageLanguage());

		request.setCookies(new Cookie("system_lang", "en"));
		run("/account/rank");
		// The system_lang cookie, en, wins over the Accept-Language header.
		assertEquals(Language.EN, LinkActionContext.getPageLanguage());

		request.setServerName("ja.example.org");
		// A ja subdomain wins over the cookie and sets the cookie to ja in the response.
		assertEquals("ja", run("/account/rank").getCookie("system_lang").getValue());
		assertEquals(Language.JA, LinkActionContext.getPageLanguage());
	}
}
