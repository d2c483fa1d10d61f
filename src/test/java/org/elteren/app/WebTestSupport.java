package org.elteren.app;

import java.util.HashMap;

import org.apache.struts2.ServletActionContext;
import org.elteren.app.util.ServletUtil;
import org.elteren.app.util.SystemProperties;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

import com.opensymphony.xwork2.ActionContext;

/**
 * Gives tests what WebTierInitializer and a request give the program: the servlet context of
 * src/main/webapp in ServletUtil, and a Struts action context around a fresh request.
 */
public final class WebTestSupport {

	private static final MockServletContext CONTEXT = new MockServletContext("src/main/webapp",
			new FileSystemResourceLoader());

	static {
		ServletUtil.setServletContext(CONTEXT);
		// as DataInitializer does at the start
		SystemProperties.getInstance();
	}

	private static FileSystemXmlApplicationContext spring;

	private WebTestSupport() {
	}

	/**
	 * A bean of the program's Spring context (WEB-INF/applicationContext.xml).
	 */
	public static synchronized <T> T getBean(Class<T> type) {
		if (spring == null) {
			spring = new FileSystemXmlApplicationContext("src/main/webapp/WEB-INF/applicationContext.xml");
		}
		return spring.getBean(type);
	}

	/**
	 * Starts a request of the given session (a new session when null) and returns it.
	 */
	public static MockHttpServletRequest startRequest(MockHttpServletRequest previous) {
		MockHttpServletRequest request = new MockHttpServletRequest(CONTEXT);
		if (previous != null) {
			request.setSession(previous.getSession());
		}
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setServletContext(CONTEXT);
		ServletActionContext.setRequest(request);
		ServletActionContext.setResponse(new MockHttpServletResponse());
		return request;
	}
}
