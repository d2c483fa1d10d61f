/*
 * Builds a GET or POST request from a URI, an optional HttpParam, HttpHeader and JSON body, and
 * runs it with a new default HttpClient. It returns the status code and body text as an
 * HttpResponse. Non-2xx statuses come back as ordinary responses, because the handler never checks
 * the status.
 */
package org.elteren.service.accessor.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * 外部の API を HTTP で呼ぶ
 */
public class HttpAccessor {

	public HttpResponse getHttpResponse(String uri, Method method, HttpParam param, HttpHeader header) throws IOException {
		// Delegates with a null body, so a POST sends the params as a form.
		return getHttpResponse(uri, method, param, header, null);
	}

	/**
	 * GET はパラメータを (エンコード済みのまま) クエリに付け、POST は本文があればそれを、なければパラメータをフォームにして送る
	 * 
	 * @param body POST の本文 (JSON)。null ならパラメータを送る
	 */
	public HttpResponse getHttpResponse(String uri, Method method, HttpParam param, HttpHeader header, String body)
			throws IOException {
		HttpRequestBase request;
		// Any method other than POST, including null, takes the GET branch.
		if (Method.POST == method) {
			HttpPost post = new HttpPost(uri);
			if (body != null) {
				post.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
			} else if (param != null) {
				post.setEntity(new UrlEncodedFormEntity(param.getParams(), StandardCharsets.UTF_8));
			}
			request = post;
		} else {
			StringBuilder query = new StringBuilder();
			if (param != null) {
				for (NameValuePair pair : param.getParams()) {
					// Pairs are added in list order with duplicates kept, so b=2 then c=3 gives
					// b=2&c=3.
					query.append(query.length() == 0 ? "" : "&").append(pair.getName()).append('=').append(pair.getValue());
				}
			}
			// An existing "?" switches the separator to "&", so "/api?a=1" becomes
			// "/api?a=1&b=2&c=3". With no params the URI is used unchanged.
			request = new HttpGet(query.length() == 0 ? uri : uri + (uri.contains("?") ? "&" : "?") + query);
		}
		if (header != null) {
			for (Map.Entry<String, String> entry : header.getHeaders().entrySet()) {
				// setHeader replaces any earlier header of the same name. Headers are applied in
				// the map's insertion order.
				request.setHeader(entry.getKey(), entry.getValue());
			}
		}
		// The handler reads the body inside execute and turns a missing entity into "", so content
		// is never null.
		return HttpClients.createDefault().execute(request, response -> new HttpResponse(
				response.getStatusLine().getStatusCode(),
				response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8)));
	}
}
