/*
 * A context listener that obtains the SystemProperties instance once at web application startup
 * and discards it. Whatever its creation does therefore happens before the first request. Shutdown
 * does nothing.
 */
package org.elteren.app.listener;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.elteren.app.util.SystemProperties;

public class DataInitializer implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		initLinkDataProperties();
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		// nop
	}
	
	private void initLinkDataProperties() {
		SystemProperties.getInstance();
	}
}
