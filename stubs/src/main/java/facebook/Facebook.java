/*
 * Stand-in of the Facebook SDK with only the calls FacebookLogic makes. Facebook's Graph API is
 * not reached from here: a page is answered from its id alone, as the Graph API describes a page
 * (its id and its link on facebook.com). An id that is not a positive number is refused, as the
 * Graph API refuses an unknown object.
 */
package facebook;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class Facebook {

	private final JSONObject config;

	/**
	 * @param config the application's "appId" and "secret"
	 */
	public Facebook(JSONObject config, HttpServletRequest request, HttpServletResponse response) {
		this.config = config;
	}

	/**
	 * The Graph API object with the given id.
	 */
	public JSONObject api(String id) throws FacebookApiException {
		long pageId;
		try {
			pageId = Long.parseLong(id);
		} catch (NumberFormatException e) {
			throw new FacebookApiException("Unknown object : " + id);
		}
		if (pageId <= 0 || !config.has("appId")) {
			throw new FacebookApiException("Unknown object : " + id);
		}
		JSONObject page = new JSONObject();
		page.put("id", id);
		page.put("link", "https://www.facebook.com/" + id);
		return page;
	}
}
