/*
 * Reads the encrypted result sent back after an external sign-in and, when it carries no error,
 * logs that user in. createInstanse decrypts the result with the HTTP credential password and
 * parses the JSON. It keeps the error code and message in the returned object. Only on success
 * does it build a SessionUser and hand it to the login logic. Callers then read getErrorCode and
 * getErrorMessage to report a failure.
 */
package org.elteren.common.util;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.elteren.app.util.CommonUtilAccessor;
import org.elteren.app.util.SystemProperties;
import org.elteren.common.entity.param.SessionUser;
import org.elteren.common.exception.LinkException;
import org.elteren.service.entity.type.Language;

/**
 * UserLinkDataのサインイン画面から戻ってきたユーザ結果 (user_result) を読み、成功ならそのユーザでログインする。
 * <p>
 * user_result は JSON を HTTP 認証のパスワードで LinkCommonCryptoUtils.encrypt したもの。JSON は errorCode と
 * errorMessage、または id, account, provider, instanceId, language, mail, names (言語コードごとの名前) を持つ。
 */
public final class LinkCommonSocialUserAccountUtil {

	private final String errorCode;

	private final String errorMessage;

	private LinkCommonSocialUserAccountUtil(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public static final class LinkCommonSocialUserAccountUtilBuilder {
		private LinkCommonSocialUserAccountUtilBuilder() {
		}

		/**
		 * ユーザ結果を読み、エラーがなければログインする
		 * 
		 * @throws LinkException 復号またはJSONの読み込みに失敗した場合
		 */
		public static LinkCommonSocialUserAccountUtil createInstanse(String userResult) throws LinkException {
			JSONObject result;
			try {
				// Decryption must use the password the sender encrypted with. A wrong password or
				// altered text fails here as GeneralSecurityException.
				String json = LinkCommonCryptoUtils.decrypt(userResult,
						SystemProperties.getInstance().getHttpCredentialPassword());
				result = JSONObject.fromObject(json);
			} catch (GeneralSecurityException e) {
				throw new LinkException("Invalid user result", e);
			} catch (JSONException e) {
				throw new LinkException("Invalid user result", e);
			}
			// optString gives an empty string for a missing key, so absent error fields count as
			// no error.
			LinkCommonSocialUserAccountUtil util = new LinkCommonSocialUserAccountUtil(
					result.optString("errorCode"), result.optString("errorMessage"));
			// Login happens only when both error fields are empty. A result with just one of them
			// set is still treated as a failure.
			if (util.errorCode.isEmpty() && util.errorMessage.isEmpty()) {
				CommonUtilAccessor.getLoginLogic().setLoginUser(toSessionUser(result), true);
			}
			return util;
		}

		private static SessionUser toSessionUser(JSONObject result) throws LinkException {
			// id and account are required on success. Without them LinkException is thrown before
			// any login, so no partial user is stored.
			if (!result.has("id") || !result.has("account")) {
				throw new LinkException("User result without user");
			}
			Map<String, String> names = new HashMap<String, String>();
			JSONObject nameObject = result.optJSONObject("names");
			if (nameObject != null) {
				// Each key of names is a language code mapped to a display name. When names is
				// missing or is not an object, the map stays empty.
				for (Object key : nameObject.keySet()) {
					names.put(key.toString(), nameObject.getString(key.toString()));
				}
			}
			// getLong and getString are strict for id and account. The other fields fall back to
			// empty strings.
			return new SessionUser(result.getLong("id"), result.getString("account"), result.optString("provider"),
					result.optString("instanceId"), Language.getLanguage(result.optString("language")),
					result.optString("mail"), names);
		}
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
