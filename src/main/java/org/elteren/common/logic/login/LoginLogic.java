/*
 * Keeps the signed-in SessionUser as an HTTP session attribute and mirrors the sign-in instance ID
 * into a cookie. Reads go through getLoginUser, so "logged in" means the session attribute is
 * present. setLoginUser writes both places in one call, storing or clearing the user and setting
 * or deleting the cookie.
 */
package org.elteren.common.logic.login;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.entity.param.SessionUser;
import org.elteren.common.util.CookieUtil;
import org.elteren.common.util.SessionUtil;

/**
 * ログインユーザをHTTPセッションに保持し、サインインしたインスタンスをCookieに残す
 */
public final class LoginLogic {

	private static final String SESSION_LOGIN_USER_KEY = "login_user";

	private static final String COOKIE_INSTANCE_ID_KEY = "instance_id";

	private final CookieUtil cookieUtil;

	private final SessionUtil sessionUtil;

	private LoginLogic(CookieUtil cookieUtil, SessionUtil sessionUtil) {
		this.cookieUtil = cookieUtil;
		this.sessionUtil = sessionUtil;
	}

	/**
	 * The only way to get an instance; it takes the per-request cookie and session helpers, which
	 * the logic keeps for its lifetime.
	 */
	public static final class LoginLogicBuilder {
		private LoginLogicBuilder() {
		}

		public static LoginLogic createLoginLogic(CookieUtil cookieUtil, SessionUtil sessionUtil) {
			return new LoginLogic(cookieUtil, sessionUtil);
		}
	}

	public boolean isUserLogin() {
		return getLoginUser() != null;
	}

	/**
	 * @return ログインユーザ。ログインしていなければnull
	 */
	public SessionUser getLoginUser() {
		// The cast assumes that only setLoginUser writes this key; any other type stored under
		// "login_user" would make it throw ClassCastException.
		return (SessionUser) sessionUtil.getAttribute(SESSION_LOGIN_USER_KEY);
	}

	/**
	 * 指定した言語の名前。なければアカウント名。ログインしていなければnull
	 */
	public String getLoginUserName(String langCode) {
		SessionUser user = getLoginUser();
		if (user == null) {
			return null;
		}
		// The name must be non-blank to be used. For example, names {"ja": "Taro"} with "en"
		// requested, or a value of "  ", both fall back to the account.
		String name = user.getNames() == null ? null : user.getNames().get(langCode);
		return StringUtils.isBlank(name) ? user.getAccount() : name;
	}

	/**
	 * ログインユーザを設定する。nullでログアウト
	 * 
	 * @param user ログインユーザ
	 * @param keepInstance trueならサインインしたインスタンスのIDをCookieに残し、falseなら消す
	 */
	public void setLoginUser(SessionUser user, boolean keepInstance) {
		sessionUtil.setAttribute(SESSION_LOGIN_USER_KEY, user);
		// The cookie gets the instance ID only when keepInstance is true and a user is given.
		// Otherwise the value is null, which CookieUtil turns into a cookie with max age 0 that
		// deletes it.
		cookieUtil.setCookie(COOKIE_INSTANCE_ID_KEY, keepInstance && user != null ? user.getInstnaceId() : null);
	}
}
