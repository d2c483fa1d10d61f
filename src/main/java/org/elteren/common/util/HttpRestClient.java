/*
 * Calls REST endpoints with Apache HttpClient. A builder collects the URL, the method (GET by
 * default), name-value parameters and an optional Basic credential, then build() makes an
 * immutable-looking client. getHttpResponse builds either a GET with a query string or a POST with
 * a UTF-8 form body, adds the Authorization header, and reads the whole reply into an
 * HttpRestClientResponse. URL errors are reported as IOException so that callers handle a single
 * exception type.
 */
package org.elteren.common.util;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.http.HttpHeaders;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * REST API を呼ぶ HTTP クライアント。Builder で URL、メソッド、パラメータ、Basic 認証を決める
 */
public final class HttpRestClient {

	private final String baseUrl;

	private final HttpRestClientBuilder.MethodType method;

	private final List<NameValuePair> params;

	private final String credential;

	private HttpRestClient(HttpRestClientBuilder builder) {
		this.baseUrl = builder.baseUrl;
		this.method = builder.method;
		// The client holds the builder's own parameter list, not a copy, so calling param on the
		// same builder after build() also changes what this client sends.
		this.params = builder.params;
		this.credential = builder.credential;
	}

	public static final class HttpRestClientBuilder {

		/**
		 * HTTP メソッド。GET はパラメータをクエリに、POST はフォームの本文にする
		 */
		public enum MethodType {
			GET, POST
		}

		private String baseUrl;
		/**
		 * GET is used unless method(POST) is called.
		 */
		private MethodType method = MethodType.GET;
		private final List<NameValuePair> params = new ArrayList<NameValuePair>();
		private String credential;

		private HttpRestClientBuilder() {
		}

		public static HttpRestClientBuilder create() {
			return new HttpRestClientBuilder();
		}

		public HttpRestClientBuilder baseUrl(String baseUrl) {
			this.baseUrl = baseUrl;
			return this;
		}

		public HttpRestClientBuilder method(MethodType method) {
			this.method = method;
			return this;
		}

		public HttpRestClientBuilder param(String name, String value) {
			params.add(new BasicNameValuePair(name, value));
			return this;
		}

		/**
		 * Basic 認証
		 */
		public HttpRestClientBuilder credential(String userName, String password) {
			// The credential is encoded once at build time; for example "user" and "pass" give
			// "dXNlcjpwYXNz". Without this call no Authorization header is sent.
			credential = Base64.getEncoder().encodeToString((userName + ":" + password).getBytes(StandardCharsets.UTF_8));
			return this;
		}

		public HttpRestClient build() {
			return new HttpRestClient(this);
		}
	}

	/**
	 * 呼び出して、応答を最後まで読む
	 */
	public HttpRestClientResponse getHttpResponse() throws IOException {
		HttpRequestBase request;
		try {
			// For POST, the parameters go in the body as application/x-www-form-urlencoded and the
			// base URL is used as given.
			if (HttpRestClientBuilder.MethodType.POST == method) {
				HttpPost post = new HttpPost(baseUrl);
				post.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
				request = post;
			} else {
				// For GET, URIBuilder appends the parameters to any query already in the base URL
				// and percent-encodes them.
				request = new HttpGet(new URIBuilder(baseUrl).addParameters(params).build());
			}
		} catch (URISyntaxException | IllegalArgumentException e) {
			// A null or malformed base URL makes these constructors throw; both cases are turned
			// into an IOException that names the URL.
			throw new IOException("Invalid URL : " + baseUrl, e);
		}
		if (credential != null) {
			// The header is set on the request directly, so it is sent on the first request rather
			// than after a 401 challenge.
			request.setHeader(HttpHeaders.AUTHORIZATION, "Basic " + credential);
		}
		// A new default client is created on each call. The response handler reads the body fully
		// before execute returns, so the connection is released. A reply without an entity becomes
		// an empty byte array.
		return HttpClients.createDefault().execute(request,
				response -> new HttpRestClientResponse(response.getStatusLine().getStatusCode(),
						response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity())));
	}
}
