/*
 * Stand-in (not part of the application) for the UserLinkData site, the sign-in service that the
 * application sends its visitors to, under user.linkdata.system.url (/user/ on this server).
 *
 *   login/user_login.action?r=URL       asks for an account name; the user is found or created in
 *                                       the shared database, and the browser goes back to r with
 *                                       user_result (the user as JSON, encrypted with the HTTP
 *                                       credential password, as LinkCommonSocialUserAccountUtil reads it)
 *   login/user_log_out.action?r=URL     back to r
 *   user/ACCOUNT/account?r=URL          the account page: the user's mail address and profile image
 *                                       (stored in the users row and, as base64 PNG, in user_image),
 *                                       then back to r; a new mail address is not confirmed
 *   user/ACCOUNT/app                    the user's page
 *   api/user/info_messages              the user's info messages, behind the HTTP credentials
 *   api/user/info_messages/hide         (Basic): UserMessage rows kept from the user's state (no
 *                                       image 101, no mail 102, mail not confirmed 104); a message
 *                                       goes when its cause is fixed, and a hidden one stays hidden
 *
 * The LinkData site's mail verify link (app.linkdata.uri + account/verifymail/UUID, /linkdata/ on
 * this server) confirms the mail of the user with that uuid.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.elteren.app.entity.type.StatusType;
import org.elteren.app.entity.type.UserMessageType;
import org.elteren.common.util.LinkCommonCryptoUtils;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.accessor.db.UserImageAccessor;
import org.elteren.service.accessor.db.UserMessageAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserImage;
import org.elteren.service.entity.db.UserMessage;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.MailStatus;
import org.elteren.service.util.ImageNotFoundException;
import org.elteren.service.util.ThumbNail;

import com.sun.net.httpserver.HttpExchange;

final class UserLinkDataSite {

	/** The site's own wording of each message, by code: Japanese, then English. */
	private static final Map<Integer, String[]> TEXTS = new HashMap<Integer, String[]>();

	static {
		TEXTS.put(UserMessageType.VALIDATE_USER_IMAGE.getCode(), new String[] { "プロフィール画像を設定してください。", "Please set your profile image." });
		TEXTS.put(UserMessageType.VALIDATE_USER_EMAIL.getCode(), new String[] { "メールアドレスを設定してください。<a href='/account'>設定</a>", "Please set your mail address. <a href='/account'>Settings</a>" });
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
		} else if ("login/user_log_out.action".equals(path)) {
			Http.redirect(exchange, params.get("r"));
		} else if (parts.length == 3 && "user".equals(parts[0]) && "account".equals(parts[2])) {
			account(exchange, StandInServer.findOrCreateUser(parts[1]), params);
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

	private static void account(HttpExchange exchange, User user, Map<String, String> params) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			UserImage image = new UserImageAccessor().findByUserId(user.getId());
			String mail = user.getMail() == null ? "" : user.getMail();
			Http.html(exchange, 200, "<h1>" + Http.escape(user.getAccount()) + " - UserLinkData account</h1><form method='post'>"
					+ "<input type='hidden' name='r' value='" + Http.escape(params.get("r")) + "'>"
					+ "<p>Mail <input name='mail' id='mail' value='" + Http.escape(mail) + "'> "
					+ (mail.isEmpty() ? "" : MailStatus.SUCCESS.toString().equals(user.getMailStatus()) ? "confirmed" : "not confirmed") + "</p>"
					+ "<p>Image " + (image == null ? "" : "<img src='data:image/png;base64," + image.getImage() + "' alt=''> ")
					+ "<input type='file' id='file' accept='image/*'><input type='hidden' name='image' id='image'></p>"
					+ "<button type='submit'>Save</button></form><script>document.getElementById('file').onchange = function () {"
					+ " var reader = new FileReader(); reader.onload = function () { document.getElementById('image').value = reader.result; };"
					+ " reader.readAsDataURL(this.files[0]); };</script>");
			return;
		}
		String mail = params.getOrDefault("mail", "").trim();
		if (!mail.equals(user.getMail() == null ? "" : user.getMail())) {
			user.setMail(mail.isEmpty() ? null : mail);
			user.setMailStatus(null);
			user.setUpdateDate(new Date());
			new UserAccessor().merge(user);
		}
		String image = params.getOrDefault("image", "");
		if (!image.isEmpty()) {
			File file = File.createTempFile("user", ".img");
			try {
				Files.write(file.toPath(), Base64.getDecoder().decode(image.substring(image.indexOf(',') + 1)));
				UserImage userImage = new UserImageAccessor().findByUserId(user.getId());
				if (userImage == null) {
					userImage = new UserImage();
					userImage.setUserId(user.getId());
				}
				userImage.setImage(ThumbNail.getBase64(file, 200));
				new UserImageAccessor().merge(userImage);
			} catch (ImageNotFoundException e) {
				Http.send(exchange, 400, "text/plain", "Not an image");
				return;
			} finally {
				file.delete();
			}
		}
		Http.redirect(exchange, params.get("r"));
	}

	/**
	 * The verify link of a mail-confirm mail: the mail of the user with the uuid is confirmed.
	 */
	static void verifyMail(HttpExchange exchange, String uuid) throws IOException {
		User user = new Rows().findUserByUuid(uuid);
		if (user == null || user.getMail() == null) {
			Http.send(exchange, 404, "text/plain", "Not found");
			return;
		}
		user.setMailStatus(MailStatus.SUCCESS.toString());
		user.setUpdateDate(new Date());
		new UserAccessor().merge(user);
		Http.html(exchange, 200, "<p>" + Http.escape(user.getMail()) + " is confirmed.</p>");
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

	/**
	 * Keeps one message a cause the user's state has, and none for a cause that is fixed.
	 */
	private static void keepMessages(long userId) {
		User user = new UserAccessor().findByUserId(userId);
		if (user == null) {
			return;
		}
		Map<UserMessageType, Boolean> causes = new HashMap<UserMessageType, Boolean>();
		causes.put(UserMessageType.VALIDATE_USER_IMAGE, new UserImageAccessor().findByUserId(userId) == null);
		causes.put(UserMessageType.VALIDATE_USER_EMAIL, user.getMail() == null);
		causes.put(UserMessageType.VERIFY_USER_EMAIL, user.getMail() != null && !MailStatus.SUCCESS.toString().equals(user.getMailStatus()));
		UserMessageAccessor accessor = new UserMessageAccessor();
		for (Map.Entry<UserMessageType, Boolean> cause : causes.entrySet()) {
			UserMessage message = accessor.findUserMessageByCode(cause.getKey().getCode(), userId);
			if (cause.getValue() && message == null) {
				message = new UserMessage();
				message.setUserId(userId);
				message.setCode(cause.getKey().getCode());
				message.setStatus(StatusType.SHOW.getValue());
				accessor.merge(message);
			} else if (!cause.getValue() && message != null) {
				accessor.delete(message);
			}
		}
	}

	private static JSONObject infoMessages(Map<String, String> params) {
		long userId = Long.parseLong(params.get("user_id"));
		keepMessages(userId);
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
