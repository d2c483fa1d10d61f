/*
 * Describes one proxy API target: the URI to call plus fixed parameters for each call. Both are
 * plain settable properties and nothing here validates them.
 */
package org.elteren.app.entity.param.proxyApi;

import java.util.Map;

/**
 * プロキシAPIの呼び出し先。Spring の設定で ProxyApiProperties に登録する
 */
public class LinkProxy {

	private String uri;

	/** 呼び出しに必ず付けるパラメータ */
	private Map<String, String> paramMap;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}
}
