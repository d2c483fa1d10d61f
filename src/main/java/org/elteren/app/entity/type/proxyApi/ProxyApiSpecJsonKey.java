/*
 * Enumerates three JSON key names and exposes each constant's lowercase string through getValue.
 */
package org.elteren.app.entity.type.proxyApi;

public enum ProxyApiSpecJsonKey {
	
	METHOD("method"),
	PARAMETER("parameter"),
	HEADER("header");
	
	private String key;
	
	ProxyApiSpecJsonKey(String key) {
		this.key = key;
	}
	
	public String getValue() {
		return key;
	}
}
