/*
 * Helpers for subclasses that turn application-side values (user ids, language/value pairs, tags)
 * into the common API entities. ApiUserHelper is built on first use from system properties and
 * then cached in a field. Null or empty input usually gives null rather than an empty list.
 */
package org.elteren.app.logic.consumer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.result.LinkAppTag;
import org.elteren.app.entity.result.common.LangValuePair;
import org.elteren.app.util.SystemProperties;
import org.elteren.common.api.entity.ApiLangValue;
import org.elteren.common.api.entity.ApiTag;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.consumer.api.helper.ApiUserHelper;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.common.entity.type.LinkSystem;
import org.elteren.service.entity.type.SortOrder;

public class AbstractConsumerApi {

	private ApiUserHelper apiUserHelper;

	/**
	 * Returns null for null or empty ids. Otherwise it asks for users sorted by id ascending, from
	 * offset 0, with a limit equal to the id count, so three ids request at most three users.
	 */
	protected List<ApiUser> getApiUserList(List<Long> userIds, LinkSystem linkSystem, List<ConsumerRequestEntityPart> entityParts) {
		List<ApiUser> apiUserList = null;
		if (userIds != null && userIds.size() > 0) {
			apiUserList = getApiUserHelper().getApiUserList(
					userIds, entityParts,
					"id", SortOrder.ASCENDING, 0, userIds.size(), linkSystem);
		}
		return apiUserList;
	}

	/**
	 * A null input returns null, but an empty list returns an empty list, unlike getApiTags.
	 */
	protected List<ApiLangValue> getApiLangValue(List<LangValuePair> langValues) {
		List<ApiLangValue> apiLangValues = null;
		if (langValues != null) {
			apiLangValues = new ArrayList<ApiLangValue>();
			for (LangValuePair langValue : langValues) {
				ApiLangValue apiLangValue = new ApiLangValue();
				apiLangValue.setLangCode(langValue.getLangCode());
				apiLangValue.setValue(langValue.getValue());
				apiLangValues.add(apiLangValue);
			}
		}
		return apiLangValues;
	}

	/**
	 * Returns null for null or empty tags. Each tag's name is used both as display name and as
	 * name, each a single English entry; a blank name leaves both null.
	 */
	protected List<ApiTag> getApiTags(List<LinkAppTag> tags) {
		List<ApiTag> apiTags = null;
		if (tags != null && tags.size() > 0) {
			apiTags = new ArrayList<ApiTag>();
			for (LinkAppTag appLinkTag : tags) {
				ApiTag apiTag = new ApiTag();
				apiTag.setDisplayNames(getLangValuePairForEnglish(appLinkTag.getName()));
				apiTag.setNames(getLangValuePairForEnglish(appLinkTag.getName()));
				apiTag.setTagId(appLinkTag.getTagId());
				apiTag.setUrl(appLinkTag.getUrl());
				apiTags.add(apiTag);
			}
		}
		return apiTags;
	}

	/**
	 * For "sports" this gives one ApiLangValue with language "en" and value "sports"; a blank name
	 * returns null.
	 */
	protected List<ApiLangValue> getLangValuePairForEnglish(String tagName) {
		if (StringUtils.isNotBlank(tagName)) {
			LangValuePair langValuePair = new LangValuePair();
			List<LangValuePair> langValuePais = new ArrayList<LangValuePair>();
			langValuePair.setLangCode("en");
			langValuePair.setValue(tagName);
			langValuePais.add(langValuePair);
			return getApiLangValue(langValuePais);
		}
		return null;
	}

	/**
	 * Created on the first call from the user data URL and HTTP credentials, then reused on later
	 * calls.
	 */
	protected ApiUserHelper getApiUserHelper() {
		if (apiUserHelper == null) {
			apiUserHelper = ApiUserHelper.getInstance(
					SystemProperties.getInstance().getUserLinkDataUrl(),
					SystemProperties.getInstance().getHttpCredentialUsername(),
					SystemProperties.getInstance().getHttpCredentialPassword());
		}
		return apiUserHelper;
	}

}
