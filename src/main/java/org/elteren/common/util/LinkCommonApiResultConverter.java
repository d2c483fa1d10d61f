/*
 * Turns common API responses into objects. toResult reads the JSON into the type given to the
 * constructor, and getCommonUserInfoMessages reduces each API message to its code and one text for
 * the requested language.
 */
package org.elteren.common.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.elteren.common.api.entity.ApiLangValue;
import org.elteren.common.api.entity.ApiUserInfoMessage;
import org.elteren.common.result.entity.CommonUserInfoMessage;

/**
 * 共通 API の応答の変換。T は応答の JSON を読み込む型
 */
public class LinkCommonApiResultConverter<T> {

	/**
	 * Shared by every instance and every result type; JSON properties with no matching field are
	 * skipped instead of failing the read.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper().configure(
			DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private final Class<T> resultType;

	public LinkCommonApiResultConverter(Class<T> resultType) {
		this.resultType = resultType;
	}

	/**
	 * 応答の JSON を読む
	 */
	public T toResult(String json) throws IOException {
		return MAPPER.readValue(json, resultType);
	}

	/**
	 * 指定した言語の本文で。その言語がなければ最初の本文
	 */
	public List<CommonUserInfoMessage> getCommonUserInfoMessages(List<ApiUserInfoMessage> apiMessages, String langCode) {
		List<CommonUserInfoMessage> result = new ArrayList<CommonUserInfoMessage>();
		for (ApiUserInfoMessage apiMessage : apiMessages) {
			String text = "";
			List<ApiLangValue> messages = apiMessage.getMessages();
			if (messages != null && !messages.isEmpty()) {
				// The first text is the fallback. The loop then replaces it on each match, so when
				// two texts share langCode the last one wins. A message with a null or empty list
				// keeps the empty string.
				text = messages.get(0).getValue();
				for (ApiLangValue message : messages) {
					if (message.getLangCode().equals(langCode)) {
						text = message.getValue();
					}
				}
			}
			result.add(new CommonUserInfoMessage(apiMessage.getCode(), text));
		}
		return result;
	}
}
