/*
 * Checks that the news actions fetch their HTML from a feed server over HTTP with Basic
 * credentials and return it unchanged. A local server on port 8090 answers under /news/ by echoing
 * the requested path and query, so each assertion reads back the URL the action built.
 */
package org.elteren.app.action.news;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.util.Base64;

import org.elteren.app.action.ActionTestSupport;
import org.elteren.app.util.SystemProperties;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The news feeds are built by the news feed system; the application pipes them through.
 */
public class NewsFeedActionTest extends ActionTestSupport {

	@Test
	public void defaultAppAndUserFeedsArePipedThrough() throws Exception {
		SystemProperties settings = SystemProperties.getInstance();
		// The header the local server expects is Basic followed by the Base64 of username:password
		// from the settings. Any other header gets a 401 with a challenge.
		String credential = "Basic " + Base64.getEncoder().encodeToString(
				(settings.getHttpCredentialUsername() + ":" + settings.getHttpCredentialPassword()).getBytes());
		HttpServer news = HttpServer.create(new InetSocketAddress("localhost", 8090), 0);
		news.createContext("/news/", exchange -> {
			if (!credential.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"news\"");
				exchange.sendResponseHeaders(401, -1);
			} else {
				// Echoing path and query lets the expected strings pin the exact feed file, feed
				// size and language parameters.
				byte[] body = ("<li>" + exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery() + "</li>").getBytes();
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		news.start();
		try {
			assertEquals("<li>/news/default.html?&newsFeedSize=10&lang=en&loginUserId=0</li>",
					runOnce("/news/show").getContentAsString());
			assertEquals("<li>/news/app.html?&newsFeedSize=10&lang=en&appId=12</li>",
					runOnce("/news/showAppNews", "appId", "a12").getContentAsString());
			signIn("reader");
			assertEquals("text/html", response.getContentType());
			String userNews = runOnce("/news/showUserNews", "userId", "5").getContentAsString();
			// Only the part up to the last '=' is compared, because the loginUserId value depends
			// on the user that signIn created.
			assertEquals("<li>/news/user.html?&newsFeedSize=10&lang=en&userId=5&loginUserId=", userNews.substring(0, userNews.lastIndexOf('=') + 1));
		} finally {
			// Stopped in finally so that port 8090 is free for the next test that binds it.
			news.stop(0);
		}
	}
}
