/*
 * Collects unrelated helpers for config paths, URL checks and encoding, authenticated GET
 * requests, page counts and random strings. The only state they share is the random generator.
 */
package org.elteren.common.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.security.SecureRandom;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClients;

/**
 * 共通ユーティリティ
 */
public final class LinkCommonUtils {

	private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

	/**
	 * One SecureRandom serves every call to randomUniqueString.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	private LinkCommonUtils() {
	}

	/**
	 * 設定ファイルのパスを組み立てる
	 * 
	 * @param directory 設定ファイルのディレクトリ
	 * @param name ファイル名
	 * @param extension 拡張子
	 * @return directory/name.extension
	 */
	public static String getConfigFilePath(String directory, String name, String extension) {
		return directory + "/" + name + "." + extension;
	}

	/**
	 * http または https の絶対URLか
	 */
	public static boolean isFormalUrl(String url) {
		try {
			URI uri = new URI(url);
			// A relative URL or one without a host is rejected. Any parse failure, including a
			// null url, returns false.
			return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
					&& uri.getHost() != null;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * URLをGETする。認証を求められればURLのホストとポートにだけBasic認証の資格情報を渡す
	 */
	public static HttpResponse executeHttpCommand(String url, String userName, String password) throws IOException {
		HttpGet get = new HttpGet(url);
		BasicCredentialsProvider credentials = new BasicCredentialsProvider();
		// getPort is -1 when the URL names no port, which AuthScope treats as any port on that
		// host.
		credentials.setCredentials(new AuthScope(get.getURI().getHost(), get.getURI().getPort()),
				new UsernamePasswordCredentials(userName, password));
		// A new client is built on each call, and the response is returned with its entity unread,
		// so the caller must consume or close it.
		return HttpClients.custom().setDefaultCredentialsProvider(credentials).build().execute(get);
	}

	/**
	 * URLエンコードした値。エンコードできない場合は元の値
	 */
	public static String getEncodeValue(String value, String encoding) {
		try {
			return URLEncoder.encode(value, encoding);
		} catch (UnsupportedEncodingException e) {
			// Only an unknown encoding name lands here, and the value then goes out unencoded.
			return value;
		}
	}

	/**
	 * 全件数を表示するのに必要なページ数 (0件でも1ページ)
	 */
	public static int getMaxPage(int total, int recordsPerPage) {
		// Zero or negative totals still give one page, so an empty list has a page to show.
		if (total <= 0) {
			return 1;
		}
		// Rounds up: 25 records at 10 per page gives (25 + 9) / 10 = 3. recordsPerPage must be
		// positive.
		return (total + recordsPerPage - 1) / recordsPerPage;
	}

	/**
	 * 英小文字と数字からなるランダムな文字列
	 */
	public static String randomUniqueString(int length) {
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is drawn independently from 36 symbols, so 8 characters give 36^8
			// combinations. Nothing here checks for repeats.
			builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
		}
		return builder.toString();
	}
}
