/*
 * Checks the JS API actions over a work's JSON file: listing subjects, properties, objects and
 * triples with paging and filters, counting subjects, keeping recently read cache entries when a
 * session ends, and fetching a remote URL. The api helper always adds the work's formal id and the
 * file name shops, so every call reads the file written by publishWork.
 */
package org.elteren.app.action.ajax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.net.InetSocketAddress;

import org.elteren.app.action.ActionTestSupport;
import org.elteren.app.entity.result.jsapi.cache.JsonNodeCacheManager;
import org.elteren.app.listener.AppLinkDataSessionListener;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.sun.net.httpserver.HttpServer;

import javax.servlet.http.HttpSessionEvent;

/**
 * The JS API over a work's JSON file, through struts.xml.
 */
public class JsApiActionTest extends ActionTestSupport {

	/**
	 * Three subjects: s1 has a name and a city, s2 only a name and s3 only a city, so the four
	 * triples in file order are s1 name, s1 city, s2 name and s3 city.
	 */
	static final String SHOPS = "{\"s1\": {\"name\": [{\"type\": \"literal\", \"value\": \"Cafe\"}], "
			+ "\"city\": [{\"type\": \"literal\", \"value\": \"Sabae\"}]}, "
			+ "\"s2\": {\"name\": [{\"type\": \"literal\", \"value\": \"Books\"}]}, "
			+ "\"s3\": {\"city\": [{\"type\": \"literal\", \"value\": \"Fukui\"}]}}";

	private String api(long workId, String method, String... params) throws Exception {
		// The four leading slots hold the fixed workId and filename pairs, and the caller's name,
		// value pairs are copied after them.
		String[] all = new String[params.length + 4];
		all[0] = "workId";
		all[1] = "w" + workId;
		all[2] = "filename";
		all[3] = "shops";
		System.arraycopy(params, 0, all, 4, params.length);
		return runOnce("/jsapi/" + method, all).getContentAsString();
	}

	@Test
	public void subjectsPropertiesObjectsTriplesAndTheCount() throws Exception {
		long workId = publishWork("Shops", "shops", SHOPS);
		// Start 2, end 3 returns the second and third subjects, so paging is expected to be
		// 1-based and inclusive.
		assertEquals("{\"status\":\"success\",\"json\":[{\"subject\":\"s2\"},{\"subject\":\"s3\"}]}",
				api(workId, "getSubjects", "start", "2", "end", "3"));
		// An end past the last item is accepted: only the two distinct properties come back, in
		// first-seen order.
		assertEquals("{\"status\":\"success\",\"json\":[{\"property\":\"name\"},{\"property\":\"city\"}]}",
				api(workId, "getProperties", "start", "1", "end", "9"));
		assertEquals("{\"status\":\"success\",\"json\":[{\"object\":\"Sabae\"}]}",
				api(workId, "getObjects", "subject", "s1", "property", "city"));
		// Triples 2 to 3 of the four, in file order, are s1 city and s2 name.
		assertEquals("{\"status\":\"success\",\"json\":[{\"triple\":{\"subject\":\"s1\",\"property\":\"city\",\"object\":\"Sabae\"}},"
				+ "{\"triple\":{\"subject\":\"s2\",\"property\":\"name\",\"object\":\"Books\"}}]}",
				api(workId, "getTriples", "start", "2", "end", "3"));
		assertEquals("{\"status\":\"success\",\"json\":[{\"triple\":{\"subject\":\"s2\",\"property\":\"name\",\"object\":\"Books\"}}]}",
				api(workId, "getTriples", "subject", "s2", "start", "1", "end", "9"));
		assertEquals("{\"status\":\"success\",\"json\":[{\"triple\":{\"subject\":\"s1\",\"property\":\"city\",\"object\":\"Sabae\"}},"
				+ "{\"triple\":{\"subject\":\"s3\",\"property\":\"city\",\"object\":\"Fukui\"}}]}",
				api(workId, "getTriples", "property", "city", "start", "1", "end", "9"));
		assertEquals("{\"status\":\"success\",\"json\":{\"count\":3}}", api(workId, "getSubjectsCount"));
	}

	@Test
	public void aSessionEndSweepsOnlyExpiredCacheEntries() throws Exception {
		long workId = publishWork("Cached", "shops", SHOPS);
		api(workId, "getSubjects", "start", "1", "end", "1");
		// A blank MockHttpSession, unrelated to the request, is enough to run the listener's cache
		// sweep.
		new AppLinkDataSessionListener().sessionDestroyed(new HttpSessionEvent(new MockHttpSession()));
		// read moments ago, so kept
		assertNotNull(JsonNodeCacheManager.getInstance().get(workId, "shops"));
	}

	@Test
	public void remoteUrlPassesTheBodyOnOrReportsTheStatus() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the URLs.
		HttpServer remote = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		remote.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/data");
			byte[] body = "{\"a\":1}".getBytes();
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		remote.start();
		try {
			String base = "http://localhost:" + remote.getAddress().getPort();
			// The remote body is expected to be passed on as-is under text, and a non-200 status
			// to become an error carrying the code.
			assertEquals("{\"status\":\"success\",\"text\":{\"a\":1}}",
					runOnce("/jsapi/getFromRemoteUrl", "remoteApiUrl", base + "/data").getContentAsString());
			assertEquals("{\"status\":\"error\",\"text\":\"Response Code - '404' received.\"}",
					runOnce("/jsapi/getFromRemoteUrl", "remoteApiUrl", base + "/none").getContentAsString());
		} finally {
			remote.stop(0);
		}
	}
}
