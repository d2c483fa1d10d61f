/*
 * Stand-in (not part of the application) for the news feed system under news.feedsystem.url
 * (/news/ on this server): default.html, user.html?userId= and app.html?appId= build the feeds as
 * HTML from the shared database (recent application activity: updates and likes), behind the
 * HTTP credentials (Basic), which it asks for as that system does.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.ApplicationNameAccessor;
import org.elteren.service.accessor.db.ApplicationPreferenceAccessor;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.db.ApplicationPreference;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;

import com.sun.net.httpserver.HttpExchange;

final class NewsFeeds {

	private final String credential;

	NewsFeeds(String userName, String password) {
		this.credential = "Basic " + java.util.Base64.getEncoder().encodeToString((userName + ":" + password).getBytes());
	}

	void handle(HttpExchange exchange, String page, Map<String, String> params) throws IOException {
		if (!credential.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"news\"");
			Http.send(exchange, 401, "text/plain", "Unauthorized");
			return;
		}
		int size = Integer.parseInt(params.getOrDefault("newsFeedSize", "10"));
		ApplicationAccessor apps = new ApplicationAccessor();
		List<String[]> items = new ArrayList<String[]>();
		if ("app.html".equals(page)) {
			Application app = apps.findById(Long.parseLong(params.get("appId")));
			if (app != null) {
				items.add(updated(app));
				for (ApplicationPreference preference : new ApplicationPreferenceAccessor().findListByAppId(app.getId())) {
					items.add(new String[] { String.valueOf(preference.getUpdateDate()),
							preference.getUser().getAccount() + " " + preference.getType().getValue() + "d " + name(app) });
				}
			}
		} else if ("user.html".equals(page) || "default.html".equals(page)) {
			List<Application> list = "user.html".equals(page)
					? apps.getUserApplicationList(Long.valueOf(params.get("userId")), 0L, "updateDate", SortOrder.DESCENDING, new Index(size))
					: apps.getApplicationList("updateDate", SortOrder.DESCENDING, new Index(size));
			for (Application app : list) {
				if (SecurityLevel.PUBLIC.getValue().equals(app.getSecurityLevel())) {
					items.add(updated(app));
				}
			}
		} else {
			Http.send(exchange, 404, "text/plain", "Not found");
			return;
		}
		Collections.sort(items, (a, b) -> b[0].compareTo(a[0]));
		StringBuilder html = new StringBuilder("<ul class=\"news-feed\">");
		for (String[] item : items.subList(0, Math.min(size, items.size()))) {
			html.append("<li>").append(Http.escape(item[1])).append("</li>");
		}
		Http.send(exchange, 200, "text/html", html.append("</ul>").toString());
	}

	private static String[] updated(Application app) {
		User updater = new UserAccessor().findByUserId(app.getUpdaterId());
		return new String[] { String.valueOf(app.getUpdateDate()),
				name(app) + " was updated by " + (updater == null ? "?" : updater.getAccount()) };
	}

	private static String name(Application app) {
		List<ApplicationName> names = new ApplicationNameAccessor().findByApplicationId(app.getId());
		return names.isEmpty() ? "a" + app.getId() : names.get(0).getName();
	}
}
