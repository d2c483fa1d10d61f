/*
 * A session listener that asks the shared JsonNodeCacheManager to remove expired cache entries
 * each time an HTTP session is destroyed. Session creation does nothing.
 */
package org.elteren.app.listener;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.elteren.app.entity.result.jsapi.cache.JsonNodeCacheManager;

public class AppLinkDataSessionListener implements HttpSessionListener {

	@Override
	public void sessionCreated(HttpSessionEvent event) {
		//nop
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent ev) {
		JsonNodeCacheManager.getInstance().removeExpiredCache();
	}
}
