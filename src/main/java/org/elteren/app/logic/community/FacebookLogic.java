/*
 * Looks up a Facebook page's link through a Facebook client created per instance from configured
 * credentials and the current HTTP request and response. The prototype scope gives each injection
 * point its own instance and client. init must run before getPageUrlById, which uses the client
 * that init sets.
 */
package org.elteren.app.logic.community;

import facebook.Facebook;
import facebook.FacebookApiException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.elteren.app.util.SystemProperties;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FacebookLogic {
	
	private static final Logger LOGGER = Logger.getLogger(FacebookLogic.class);
	private Facebook facebook;

	public void init(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
		try {
			String consumerKey = SystemProperties.getInstance().getFacebookCommunityConsumerKey();
			String consumerSecret = SystemProperties.getInstance().getFacebookCommunityConsumerSecret();
			// The configured key and secret become the appId and secret of the JSON config the
			// client is built from.
			facebook = new Facebook(new JSONObject("{\"appId\": \"" + consumerKey + "\",\"secret\": \"" + consumerSecret + "\"}"), httpServletRequest,httpServletResponse);
		} catch (JSONException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns an empty string when the page has no link or the API or JSON call fails; both
	 * failures log the page id first.
	 */
	public String getPageUrlById(long pageId) {
		String result = "";
		try {
			JSONObject pageJson = facebook.api(String.valueOf(pageId));
			if (pageJson != null && pageJson.has("link")) {
				result = pageJson.getString("link");
			}
		} catch (FacebookApiException e) {
			LOGGER.error("facebook page id : " + pageId);
			LOGGER.error(e.getMessage());
		} catch (JSONException e) {
			LOGGER.error("facebook page id : " + pageId);
			LOGGER.error(e.getMessage(), e);
		}
		return result;
	}
}
