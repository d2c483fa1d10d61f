/*
 * Wraps an HTTP session so callers read and write its attributes through one object, which can be
 * pointed at a newer session for each request.
 */
package org.elteren.common.util;

import java.util.Locale;

import javax.servlet.http.HttpSession;

/**
 * HTTPセッションの読み書き
 */
public final class SessionUtil {

	private static final String TILES_LOCALE_KEY = "org.apache.tiles.LOCALE";

	/**
	 * Not final, because updateSessionRef swaps it. Every method acts on whichever session is
	 * current.
	 */
	private HttpSession session;

	private SessionUtil(HttpSession session) {
		this.session = session;
	}

	public static final class SessionUtilBuilder {
		private SessionUtilBuilder() {
		}

		public static SessionUtil createSessionUtil(HttpSession session) {
			return new SessionUtil(session);
		}
	}

	/**
	 * 現在のリクエストのセッションに差し替える
	 */
	public void updateSessionRef(HttpSession session) {
		this.session = session;
	}

	public void setTilesLocale(String langCode) {
		// Tiles reads its locale from this key. A code such as 'ja' becomes a language-only
		// Locale.
		session.setAttribute(TILES_LOCALE_KEY, new Locale(langCode));
	}

	public Object getAttribute(String key) {
		return session.getAttribute(key);
	}

	/**
	 * nullの値は属性を消す
	 */
	public void setAttribute(String key, Object value) {
		// Storing null removes the key, so getAttribute then returns null just as for a key that
		// was never set.
		if (value == null) {
			session.removeAttribute(key);
		} else {
			session.setAttribute(key, value);
		}
	}
}
