package org.elteren.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.elteren.app.util.SystemProperties;
import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;

/**
 * Loads src/main/webapp as the container does: web.xml's listeners, the Spring context and the
 * Struts filter with struts.xml. Any of them failing makes the start throw.
 */
public class WebApplicationLoadTest {

	@Test
	public void webApplicationLoads() throws Exception {
		Server server = new Server(0);
		WebAppContext context = new WebAppContext("src/main/webapp", "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		try {
			assertTrue(context.isAvailable());
			assertNotNull(context.getServletContext()
					.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE));
			assertTrue(SystemProperties.getInstance().getSystemUrl().startsWith("http://localhost"));
		} finally {
			server.stop();
		}
	}
}
