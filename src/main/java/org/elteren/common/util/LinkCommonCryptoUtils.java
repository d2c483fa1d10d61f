/*
 * Encrypts and decrypts strings with AES under a key derived from a passphrase, producing URL-safe
 * Base64 text. encrypt and decrypt both build their cipher through getCipher, so a value only
 * decrypts under the passphrase it was encrypted with. Text is UTF-8 on both sides.
 */
package org.elteren.common.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 秘密鍵による暗号化。同じ値と鍵からは同じ結果になるので、キーの照合に使える
 */
public final class LinkCommonCryptoUtils {

	private LinkCommonCryptoUtils() {
	}

	/**
	 * AESで暗号化し、URLに使えるBase64にする
	 */
	public static String encrypt(String value, String secretKey) {
		try {
			byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, secretKey).doFinal(value.getBytes(StandardCharsets.UTF_8));
			// Padding characters are dropped, and the URL decoder in decrypt accepts input without
			// them.
			return Base64.getUrlEncoder().withoutPadding().encodeToString(encrypted);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * encryptの結果を元に戻す
	 */
	public static String decrypt(String value, String secretKey) throws GeneralSecurityException {
		try {
			byte[] decrypted = getCipher(Cipher.DECRYPT_MODE, secretKey).doFinal(Base64.getUrlDecoder().decode(value));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			// Malformed Base64 raises IllegalArgumentException. It is rethrown as
			// GeneralSecurityException so callers handle bad text and a failed decryption the same
			// way.
			throw new GeneralSecurityException(e);
		}
	}

	private static Cipher getCipher(int mode, String secretKey) throws GeneralSecurityException {
		// The key is the first 16 bytes of the SHA-256 digest of the UTF-8 passphrase, so a
		// passphrase of any length gives an AES-128 key.
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secretKey.getBytes(StandardCharsets.UTF_8)), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
