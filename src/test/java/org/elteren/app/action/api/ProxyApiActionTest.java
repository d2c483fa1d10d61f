/*
 * Starts a throwaway HTTP server on a free local port and drives the proxy API action against it
 * twice. The server's handler echoes the raw query and the Accept header back as JSON. The first
 * call names a proxy entry that the test adds to the shared proxy map. The second call gives the
 * URI and a JSON spec in the request itself. The assertions check that the action wraps the remote
 * answer with its content type and status, and that configured parameters, request parameters and
 * headers all reach the server.
 */
package org.elteren.app.action.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.Collections;

import org.elteren.app.action.ActionTestSupport;
import org.elteren.app.entity.param.proxyApi.LinkProxy;
import org.elteren.app.util.ProxyApiProperties;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The proxy API: a configured API called for a flag, or the API the request names.
 */
public class ProxyApiActionTest extends ActionTestSupport {

	@Test
	public void callsTheApiAndPassesTheAnswerOn() throws Exception {
		// Port 0 lets the system pick a free port; the test reads it back through getAddress to
		// build the URI.
		HttpServer api = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		api.createContext("/api", exchange -> {
			byte[] body = ("{\"query\":\"" + exchange.getRequestURI().getRawQuery() + "\",\"accept\":\""
					+ exchange.getRequestHeaders().getFirst("Accept") + "\"}").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		api.start();
		try {
			String uri = "http://localhost:" + api.getAddress().getPort() + "/api";
			// the Spring context fills the proxies; one more here points at this test's API
			assertEquals("http://localhost:8080/jsapi/getSubjects", ProxyApiProperties.getProxyMap().get("subjects").getUri());
			LinkProxy proxy = new LinkProxy();
			proxy.setUri(uri);
			proxy.setParamMap(Collections.singletonMap("key", "k1"));
			// The proxy map is reached statically, and nothing here removes the "test" entry
			// again.
			ProxyApiProperties.getProxyMap().put("test", proxy);

			String flagged = runOnce("/proxyapi/response", "flag", "test", "q", "cafe").getContentAsString();
			assertTrue(flagged, flagged.startsWith("{\"type\":\"application/json\",\"status\":200,\"result\":{\"query\":\""));
			// The order of q and key in the forwarded query is not fixed, so each one is checked
			// on its own with contains.
			assertTrue(flagged, flagged.contains("q=cafe") && flagged.contains("key=k1"));
			// The header field holds a JSON array as a string, so its quotes are escaped twice;
			// the result's type and the echoed accept both come out as text/csv.
			assertEquals("{\"type\":\"text/csv\",\"status\":200,\"result\":{\"query\":\"a=1\",\"accept\":\"text/csv\"}}",
					runOnce("/proxyapi/response", "uri", uri, "specJson",
							"{\"method\":\"GET\",\"parameter\":\"a=1\",\"header\":\"[{\\\"Accept\\\":\\\"text/csv\\\"}]\"}")
							.getContentAsString());
		} finally {
			// A delay of 0 stops the server without waiting for open exchanges.
			api.stop(0);
		}
	}
}
