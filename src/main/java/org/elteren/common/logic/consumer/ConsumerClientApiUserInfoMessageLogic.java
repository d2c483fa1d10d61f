/*
 * Reads a user's notices from UserLinkData's info_messages API over HTTP GET with Basic
 * authentication. It builds the query from the user ID, the codes, a user-info flag and a paging
 * window. On a 2xx reply it decodes the JSON body into a CommonApiEntityResult and returns its
 * notice list. Every failure path (non-2xx, I/O error, absent list) returns a new empty list
 * instead of null or an exception.
 */
package org.elteren.common.logic.consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.common.api.entity.ApiUserInfoMessage;
import org.elteren.common.result.entity.CommonApiEntityResult;
import org.elteren.common.util.HttpRestClient;
import org.elteren.common.util.HttpRestClient.HttpRestClientBuilder;
import org.elteren.common.util.HttpRestClientResponse;
import org.elteren.common.util.HttpRestClientResponse.ResponseStatus;
import org.elteren.common.util.LinkCommonApiResultConverter;

/**
 * UserLinkData の API (api/user/info_messages) からユーザへのお知らせを読む
 */
public class ConsumerClientApiUserInfoMessageLogic {

	private static final Logger LOGGER = Logger.getLogger(ConsumerClientApiUserInfoMessageLogic.class);

	private final String url;
	private final String userName;
	private final String password;

	/**
	 * @param url UserLinkData の URL ("/" で終わる)
	 */
	public ConsumerClientApiUserInfoMessageLogic(String url, String userName, String password) {
		this.url = url;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * そのコードのお知らせを start から size 件。サイトに届かなければ空
	 */
	public List<ApiUserInfoMessage> getApiUserInfoMessageListByUserId(long userId, List<Integer> codes,
			boolean includeUserInfo, int start, int size) {
		// The codes are joined with commas, for example [3, 7] becomes "3,7". The booleans and
		// numbers are sent as their decimal or true/false text.
		HttpRestClient client = HttpRestClientBuilder.create().baseUrl(url + "api/user/info_messages")
				.credential(userName, password).param("user_id", String.valueOf(userId))
				.param("codes", StringUtils.join(codes, ',')).param("include_user_info", String.valueOf(includeUserInfo))
				.param("start", String.valueOf(start)).param("size", String.valueOf(size)).build();
		try {
			HttpRestClientResponse response = client.getHttpResponse();
			// Only a 2xx status is decoded; 3xx, 4xx and 5xx replies are logged with their numeric
			// code and fall through to the empty list.
			if (response.getResponseStatus() == ResponseStatus.OK) {
				List<ApiUserInfoMessage> messages = new LinkCommonApiResultConverter<CommonApiEntityResult>(
						CommonApiEntityResult.class).toResult(response.getResponseBody()).getUserInfoMessages();
				// A reply that decodes but has no userInfoMessages field gives null here, which is
				// also turned into an empty list below.
				if (messages != null) {
					return messages;
				}
			} else {
				LOGGER.warn("info_messages : " + response.getResponseStatusCode());
			}
		} catch (IOException e) {
			// Connection and read errors, and an invalid base URL that HttpRestClient reports as
			// an IOException, are only logged at warn level.
			LOGGER.warn(e.getMessage());
		}
		// Callers can iterate the result without a null check.
		return new ArrayList<ApiUserInfoMessage>();
	}
}
