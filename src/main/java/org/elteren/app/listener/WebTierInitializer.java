/*
 * A context listener that brackets startup and shutdown with log banners. On startup it hands the
 * ServletContext to ServletUtil, and on shutdown it calls StatsExecutor.shutdownNow.
 */
package org.elteren.app.listener;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;
import org.elteren.app.util.ServletUtil;
import org.elteren.statistic.service.multithread.executor.StatsExecutor;

public class WebTierInitializer implements ServletContextListener {

	private static final Logger LOGGER = Logger.getLogger(WebTierInitializer.class);
	
	@Override
	public void contextInitialized(ServletContextEvent sce) {
		LOGGER.info("==================================================");
		LOGGER.info("=                                                =");
		LOGGER.info("=           app.linkdata will start              =");
		LOGGER.info("=                                                =");
		LOGGER.info("==================================================");
		// The context is kept by ServletUtil, so code that reads it there depends on this listener
		// having run first.
		ServletContext context = sce.getServletContext();
		ServletUtil.setServletContext(context);
		LOGGER.info("==================================================");
		LOGGER.info("=                                                =");
		LOGGER.info("=           app.linkdata have started            =");
		LOGGER.info("=                                                =");
		LOGGER.info("==================================================");
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		LOGGER.info("==================================================");
		LOGGER.info("=                                                =");
		LOGGER.info("=         app.linkdata will shut down            =");
		LOGGER.info("=                                                =");
		LOGGER.info("==================================================");
		LOGGER.info("==================================================");
		LOGGER.info("=                                                =");
		LOGGER.info("=         app.linkdata have shut down            =");
		LOGGER.info("=                                                =");
		LOGGER.info("==================================================");
		// The executor is stopped only after both shutdown banners are logged. The "have shut
		// down" message therefore appears before statistics work is actually halted.
		StatsExecutor.shutdownNow();
	}
}
