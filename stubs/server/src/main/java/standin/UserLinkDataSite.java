/*
 * Stand-in (not part of the application) for the UserLinkData site, the sign-in service that the
 * application sends its visitors to, under user.linkdata.system.url (/user/ on this server).
 *
 *   login/user_login.action?r=URL       asks for an account name; the user is found or created in
 *                                       the shared database, and the browser goes back to r with
 *                                       user_result (the user as JSON, encrypted with the HTTP
 *                                       credential password, as LinkCommonSocialUserAccountUtil reads it)
 *   login/user_log_out.action?r=URL     back to r
 *   user/ACCOUNT/account?r=URL          back to r
 *   user/ACCOUNT/app                    the user's page
 *   api/user/info_messages              the user's info messages (UserMessage rows), behind the
 *   api/user/info_messages/hide         HTTP credentials (Basic)
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.elteren.app.entity.type.StatusType;
import org.elteren.app.entity.type.UserMessageType;
import org.elteren.common.util.LinkCommonCryptoUtils;
import org.elteren.service.accessor.db.UserMessageAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserMessage;
import org.elteren.service.entity.param.Index;

import com.sun.net.httpserver.HttpExchange;

final class UserLinkDataSite {

	/** The site's own wording of each message, by code: Japanese, then English. */
	private static final Map<Integer, String[]> TEXTS = new HashMap<Integer, String[]>();

	static {
		TEXTS.put(UserMessageType.VALIDATE_USER_IMAGE.getCode(), new String[] { "プロフィール画像を設定してください。", "Please set your profile image." });
		TEXTS.put(UserMessageType.VALIDATE_USER_EMAIL.getCode(), new String[] { "メールアドレスを設定してください。<a href='account'>設定</a>", "Please set your mail address. <a href='account'>Settings</a>" });
		TEXTS.put(UserMessageType.VALIDATE_WORK_IMAGE.getCode(), new String[] { "ワークの画像を設定してください。", "Please set an image for your work." });
		TEXTS.put(UserMessageType.VERIFY_USER_EMAIL.getCode(), new String[] { "メールアドレスを確認してください。", "Please confirm your mail address." });
	}

	private final String credential;

	private final String password;

	UserLinkDataSite(String userName, String password) {
		this.credential = "Basic " + java.util.Base64.getEncoder().encodeToString((userName + ":" + password).getBytes());
		this.password = password;
	}

	void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
		String[] parts = path.split("/");
		if ("login/user_login.action".equals(path)) {
			String account = params.get("account");
			if (account == null || account.trim().isEmpty()) {
				Http.html(exchange, 200, "<h1>UserLinkData sign-in</h1><form method='post'>"
						+ "<input type='hidden' name='r' value='" + Http.escape(params.get("r")) + "'>"
						+ "<input type='hidden' name='request_locale' value='" + Http.escape(params.get("request_locale")) + "'>"
						+ "Account <input name='account' id='account'> <button type='submit'>Sign in</button></form>");
				return;
			}
			User user = StandInServer.findOrCreateUser(account.trim());
			Http.redirect(exchange, Http.appendParam(params.get("r"), "user_result", userResult(user, params.get("request_locale"))));
		} else if ("login/user_log_out.action".equals(path) || (parts.length == 3 && "user".equals(parts[0]) && "account".equals(parts[2]))) {
			Http.redirect(exchange, params.get("r"));
		} else if (parts.length == 3 && "user".equals(parts[0]) && "app".equals(parts[2])) {
			Http.html(exchange, 200, "<h1>" + Http.escape(parts[1]) + "</h1><p>UserLinkData user page</p>");
		} else if (path.startsWith("api/")) {
			if (!credential.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				Http.send(exchange, 401, "text/plain", "Unauthorized");
			} else if ("api/user/info_messages".equals(path)) {
				Http.send(exchange, 200, "application/json", infoMessages(params).toString());
			} else if ("api/user/info_messages/hide".equals(path)) {
				hide(params);
				Http.send(exchange, 200, "application/json", "{\"status\":\"success\"}");
			} else {
				Http.send(exchange, 404, "text/plain", "Not found");
			}
		} else {
			Http.send(exchange, 404, "text/plain", "Not found");
		}
	}

	private String userResult(User user, String locale) {
		JSONObject result = new JSONObject();
		result.put("id", user.getId());
		result.put("account", user.getAccount());
		result.put("provider", "userlinkdata");
		result.put("instanceId", UUID.randomUUID().toString());
		result.put("language", locale == null ? "ja" : locale);
		result.put("mail", user.getMail() == null ? "" : user.getMail());
		JSONObject names = new JSONObject();
		names.put("ja", user.getName());
		names.put("en", user.getName());
		result.put("names", names);
		return LinkCommonCryptoUtils.encrypt(result.toString(), password);
	}

	private static List<Integer> codes(Map<String, String> params) {
		List<Integer> codes = new ArrayList<Integer>();
		for (String code : Arrays.asList(String.valueOf(params.get("codes")).split(","))) {
			if (code.matches("\\d+")) {
				codes.add(Integer.valueOf(code));
			}
		}
		return codes;
	}

	private static JSONObject infoMessages(Map<String, String> params) {
		long userId = Long.parseLong(params.get("user_id"));
		List<Integer> codes = codes(params);
		int start = Integer.parseInt(params.getOrDefault("start", "0"));
		int size = Integer.parseInt(params.getOrDefault("size", "10"));
		JSONArray messages = new JSONArray();
		for (UserMessage message : new UserMessageAccessor().findUserMessageListByStatus(StatusType.SHOW.getValue(), userId, new Index())) {
			if (codes.contains(message.getCode()) && TEXTS.containsKey(message.getCode())) {
				JSONObject item = new JSONObject();
				item.put("id", message.getId());
				item.put("userId", userId);
				item.put("code", message.getCode());
				JSONArray texts = new JSONArray();
				String[] words = TEXTS.get(message.getCode());
				texts.add(langValue("ja", words[0]));
				texts.add(langValue("en", words[1]));
				item.put("messages", texts);
				messages.add(item);
			}
		}
		JSONObject result = new JSONObject();
		result.put("status", "success");
		JSONArray page = new JSONArray();
		for (int i = start; i < messages.size() && i < start + size; i++) {
			page.add(messages.get(i));
		}
		result.put("userInfoMessages", page);
		return result;
	}

	private static JSONObject langValue(String langCode, String value) {
		JSONObject pair = new JSONObject();
		pair.put("langCode", langCode);
		pair.put("value", value);
		return pair;
	}

	private static void hide(Map<String, String> params) {
		long userId = Long.parseLong(params.get("user_id"));
		UserMessageAccessor accessor = new UserMessageAccessor();
		for (Integer code : codes(params)) {
			UserMessage message = accessor.findUserMessageByCode(code, userId);
			if (message != null) {
				message.setStatus(StatusType.HIDE.getValue());
				accessor.merge(message);
			}
		}
	}
}
