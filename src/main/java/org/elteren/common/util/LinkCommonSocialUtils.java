/*
 * Builds the address of an app tab on a Facebook page.
 */
package org.elteren.common.util;

/**
 * SNS のURL
 */
public final class LinkCommonSocialUtils {

	private LinkCommonSocialUtils() {
	}

	/**
	 * Facebookページに追加したアプリのタブのURL
	 */
	public static String facebookTabUrl(String pageUrl, String appKey) {
		// 'p?a=1' with key 'k' gives 'p?a=1&sk=app_k'.
		return pageUrl + (pageUrl.contains("?") ? "&" : "?") + "sk=app_" + appKey;
	}
}
