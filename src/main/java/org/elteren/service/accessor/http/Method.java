package org.elteren.service.accessor.http;

/**
 * HTTP メソッド
 */
public enum Method {
	GET, POST
}
