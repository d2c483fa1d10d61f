/*
 * Holds the status code and raw body of one HttpRestClient call, sorts the status into a few
 * classes, and decodes the body as UTF-8 when asked.
 */
package org.elteren.common.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * HttpRestClient の応答
 */
public final class HttpRestClientResponse {

	/**
	 * 応答の分類: 2xx は OK、4xx は CLIENT_ERROR、5xx は SERVER_ERROR、それ以外は OTHER
	 */
	public enum ResponseStatus {
		OK, CLIENT_ERROR, SERVER_ERROR, OTHER
	}

	private final int statusCode;

	private final byte[] body;

	/**
	 * Package-private, so only HttpRestClient in this package creates responses.
	 */
	HttpRestClientResponse(int statusCode, byte[] body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public ResponseStatus getResponseStatus() {
		// Each range is half-open. For example, 204 is OK, 404 is CLIENT_ERROR, 503 is
		// SERVER_ERROR, and 302 or 100 are OTHER.
		if (statusCode >= 200 && statusCode < 300) {
			return ResponseStatus.OK;
		} else if (statusCode >= 400 && statusCode < 500) {
			return ResponseStatus.CLIENT_ERROR;
		} else if (statusCode >= 500 && statusCode < 600) {
			return ResponseStatus.SERVER_ERROR;
		}
		return ResponseStatus.OTHER;
	}

	public int getResponseStatusCode() {
		return statusCode;
	}

	/**
	 * UTF-8 の本文
	 */
	public String getResponseBody() throws IOException {
		// Bytes are always decoded as UTF-8 whatever charset the server declared; an empty body
		// gives "".
		return new String(body, StandardCharsets.UTF_8);
	}
}
