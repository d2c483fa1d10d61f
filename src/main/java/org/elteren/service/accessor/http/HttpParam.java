/*
 * Keeps an ordered list of name-value pairs, with each addParam appending one. HttpAccessor reads
 * the live list through the package-private getter.
 */
package org.elteren.service.accessor.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * リクエストのパラメータ (同じ名前を繰り返せる)。GET の値は URL エンコード済みで渡す
 */
public class HttpParam {

	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	List<NameValuePair> getParams() {
		return params;
	}
}
