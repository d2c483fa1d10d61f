/*
 * Holds an immutable status code and body pair. Only this package can construct one, and
 * HttpAccessor passes "" rather than null when there is no body.
 */
package org.elteren.service.accessor.http;

/**
 * HttpAccessor の応答
 */
public class HttpResponse {

	private final int statusCode;

	private final String content;

	HttpResponse(int statusCode, String content) {
		this.statusCode = statusCode;
		this.content = content;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * UTF-8 (応答が文字コードを示していればその文字コード) の本文
	 */
	public String getContent() {
		return content;
	}
}
