/*
 * Keeps the configured login providers in a static map keyed by provider name for lookup during
 * sign-in. The add methods register a provider, and an OAuth provider keeps its consumer key. A
 * later add under the same name replaces the earlier entry.
 */
package org.elteren.common.logic.login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 設定ファイルに定義されたログインプロバイダ(OpenID / OAuth)を保持する
 */
public final class LoginProviderLogic {

	/**
	 * ConcurrentHashMap lets requests read providers while configuration is still adding them
	 * without extra locking; it rejects null keys, so a null name throws.
	 */
	private static final Map<String, LoginProvider> PROVIDERS = new ConcurrentHashMap<String, LoginProvider>();

	private static String callbackUrl;

	private LoginProviderLogic() {
	}

	public static void setCallbackUrl(String url) {
		callbackUrl = url;
	}

	public static void addOpenIdProvider(int id, String name, String discoveryURL) {
		// OpenID providers are stored with a null consumer key.
		PROVIDERS.put(name, new LoginProvider(null));
	}

	public static void addOAuthProvider(int id, String name, String baseURL, String requestTokenURL,
			String userAuthorizationURL, String accessTokenURL, String consumerKey, String consumerSecret) {
		PROVIDERS.put(name, new LoginProvider(consumerKey));
	}

	/**
	 * 名前でプロバイダを取得する
	 * 
	 * @param name プロバイダ名
	 * @return プロバイダ (未登録ならnull)
	 */
	public static LoginProvider getProviderByName(String name) {
		return PROVIDERS.get(name);
	}

	/**
	 * 登録済みのログインプロバイダ
	 */
	public static final class LoginProvider {
		private final String consumerKey;

		private LoginProvider(String consumerKey) {
			this.consumerKey = consumerKey;
		}

		public String getConsumerKey() {
			return consumerKey;
		}
	}
}
