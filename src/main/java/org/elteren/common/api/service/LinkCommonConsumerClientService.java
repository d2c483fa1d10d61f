/*
 * Checks the request_token that another site sends with an API call. The token has three
 * colon-separated parts. The first part must equal the configured HTTP user name, and the second
 * must be a millisecond time close enough to now. The third must equal a signature that sign()
 * computes again from the first two parts.
 */
package org.elteren.common.api.service;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.elteren.app.util.SystemProperties;
import org.elteren.common.exception.LinkException;

/**
 * 他のサイトからの API 呼び出しの request_token を確かめる。
 * <p>
 * request_token は "ユーザ名:時刻:署名"。ユーザ名は HTTP 認証のユーザ名 (http.credential.username)、時刻は UNIX 時間 (ミリ秒)、
 * 署名は "ユーザ名:時刻" を HTTP 認証のパスワードで HMAC-SHA256 したものの URL 用 Base64 (パディングなし)。時刻が前後
 * 10 分を超えたものは受け付けない。
 */
public final class LinkCommonConsumerClientService {

	/**
	 * 10 × 60 × 1000 = 600,000 ms; the age check accepts a token time up to this far before or
	 * after the local clock.
	 */
	private static final long VALID_MILLIS = 10 * 60 * 1000L;

	private LinkCommonConsumerClientService() {
	}

	/**
	 * @throws LinkException request_token がない、または形が違う場合
	 */
	public static boolean isReceivedRequestIsValid(String requestToken) throws LinkException {
		if (requestToken == null) {
			throw new LinkException("No request_token");
		}
		// split drops trailing empty strings, so "a:b:c:" still gives three parts, while "a::c"
		// gives an empty time part that fails to parse below.
		String[] parts = requestToken.split(":");
		if (parts.length != 3) {
			throw new LinkException("Malformed request_token");
		}
		long time;
		try {
			time = Long.parseLong(parts[1]);
		} catch (NumberFormatException e) {
			throw new LinkException("Malformed request_token", e);
		}
		String userName = SystemProperties.getInstance().getHttpCredentialUsername();
		// The signature is computed again from the received user and time text exactly as sent, so
		// any change to either part gives a different expected value.
		byte[] expected = sign(parts[0] + ":" + parts[1]).getBytes(StandardCharsets.UTF_8);
		// All three conditions must hold. Example: now = 1,000,000 and time = 400,000 gives
		// |600,000| ≤ 600,000 and passes, while time = 399,999 is rejected. The signature bytes go
		// through MessageDigest.isEqual rather than a String equals.
		return userName.equals(parts[0]) && Math.abs(System.currentTimeMillis() - time) <= VALID_MILLIS
				&& MessageDigest.isEqual(expected, parts[2].getBytes(StandardCharsets.UTF_8));
	}

	private static String sign(String value) throws LinkException {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SystemProperties.getInstance().getHttpCredentialPassword()
					.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			// The Base64 uses the URL alphabet with no padding, so the signature contains no ':'
			// and cannot break the three-part split of the token.
			return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(value.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			// Both a missing HmacSHA256 algorithm and a rejected key surface as a LinkException
			// that keeps the original cause.
			throw new LinkException(e.getMessage(), e);
		}
	}
}
