/*
 * Holds request headers for HttpAccessor in insertion order. Names are case-sensitive keys, and
 * adding a name again replaces its value but keeps its first position.
 */
package org.elteren.service.accessor.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * リクエストのヘッダ
 */
public class HttpHeader {

	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public boolean hasHeader(String name) {
		return headers.containsKey(name);
	}

	public String getHeader(String name) {
		return headers.get(name);
	}

	Map<String, String> getHeaders() {
		return headers;
	}
}
