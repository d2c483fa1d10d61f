/*
 * Writes cookies through the current servlet response, with a one-year lifetime, the context path
 * as the path, and the system domain when that domain contains a dot. Passing a null value deletes
 * the cookie instead. Because the instance holds request and response references, a reused
 * instance must get updateRequestResponseRefs before each request's writes.
 */
package org.elteren.common.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * システムのドメインでCookieを書く
 */
public final class CookieUtil {

	private static final String COOKIE_SYSTEM_LANG_KEY = "system_lang";

	/**
	 * One year in seconds: 60 × 60 × 24 × 365 = 31,536,000.
	 */
	private static final int MAX_AGE = 60 * 60 * 24 * 365;

	private final String domain;

	/**
	 * These references are replaced per request, so setCookie always writes to whichever response
	 * was set last.
	 */
	private HttpServletRequest request;

	private HttpServletResponse response;

	private CookieUtil(String domain, HttpServletRequest request, HttpServletResponse response) {
		this.domain = domain;
		this.request = request;
		this.response = response;
	}

	public static final class CookieUtilBuilder {
		private CookieUtilBuilder() {
		}

		public static CookieUtil createCookieUtilInstance(String domain, HttpServletRequest request,
				HttpServletResponse response) {
			return new CookieUtil(domain, request, response);
		}
	}

	/**
	 * 現在のリクエストとレスポンスに差し替える
	 */
	public void updateRequestResponseRefs(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public String getCookieSystemLangKey() {
		return COOKIE_SYSTEM_LANG_KEY;
	}

	public void setLangCookie(String langCode) {
		setCookie(COOKIE_SYSTEM_LANG_KEY, langCode);
	}

	/**
	 * パス"/"に一年間有効なCookieを書く。nullの値はCookieを消す
	 */
	public void setCookie(String key, String value) {
		Cookie cookie = new Cookie(key, value);
		// An empty context path (root deployment) becomes "/", otherwise the cookie is scoped to
		// the application path such as "/app".
		cookie.setPath(request.getContextPath().isEmpty() ? "/" : request.getContextPath());
		// Browsers refuse a domain without a dot (localhost), so the cookie then stays host-only.
		if (domain != null && domain.contains(".")) {
			cookie.setDomain(domain);
		}
		// A max age of 0 tells the browser to delete the cookie at once. The path and domain match
		// the ones used when it was set, so the deletion hits the same cookie.
		cookie.setMaxAge(value == null ? 0 : MAX_AGE);
		response.addCookie(cookie);
	}
}
