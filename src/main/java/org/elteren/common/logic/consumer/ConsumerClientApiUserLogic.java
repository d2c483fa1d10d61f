/*
 * Hides a user's notices on UserLinkData by POSTing the user ID and a comma-joined code list as
 * form fields to info_messages/hide with Basic authentication. The result reduces the HTTP outcome
 * to a boolean.
 */
package org.elteren.common.logic.consumer;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.common.util.HttpRestClient.HttpRestClientBuilder;
import org.elteren.common.util.HttpRestClient.HttpRestClientBuilder.MethodType;
import org.elteren.common.util.HttpRestClientResponse;
import org.elteren.common.util.HttpRestClientResponse.ResponseStatus;

/**
 * UserLinkData の API でユーザのお知らせを操作する
 */
public class ConsumerClientApiUserLogic {

	private static final Logger LOGGER = Logger.getLogger(ConsumerClientApiUserLogic.class);

	private final String url;
	private final String userName;
	private final String password;

	/**
	 * @param url UserLinkData の URL ("/" で終わる)
	 */
	public ConsumerClientApiUserLogic(String url, String userName, String password) {
		this.url = url;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * そのコードのお知らせを非表示にする (api/user/info_messages/hide)
	 * 
	 * @return 非表示にできた場合はtrue
	 */
	public boolean hideApiUserMessages(List<Integer> codes, Long userId) {
		try {
			// The request is built and sent in one chain; the user ID is sent with String.valueOf,
			// so a null Long goes out as the text "null".
			HttpRestClientResponse response = HttpRestClientBuilder.create().baseUrl(url + "api/user/info_messages/hide")
					.method(MethodType.POST).credential(userName, password).param("user_id", String.valueOf(userId))
					.param("codes", StringUtils.join(codes, ',')).build().getHttpResponse();
			// Any 2xx status counts as success; every other status returns false without logging.
			return response.getResponseStatus() == ResponseStatus.OK;
		} catch (IOException e) {
			// I/O failures are logged and reported as false, so callers cannot tell a network
			// error from a refused request.
			LOGGER.warn(e.getMessage());
			return false;
		}
	}
}
