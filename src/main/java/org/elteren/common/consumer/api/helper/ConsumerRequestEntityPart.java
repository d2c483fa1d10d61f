/*
 * Lists the entity parts that another site can request and turns the comma-separated entity_parts
 * text into those constants.
 */
package org.elteren.common.consumer.api.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 他のサイトが API で求める、エンティティの部分 (リクエストの entity_parts にカンマ区切りで並べる)
 */
public enum ConsumerRequestEntityPart {
	APP_NAME, APP_DESCRIPTION, APP_LICENSE, APP_TAGS, APP_WEB_SITES, APP_COLLABORATORS, APP_WORK_FILES,
	APP_USER_PREFERENCE, USER_NAME;

	/**
	 * "APP_NAME,APP_TAGS" などを読む。知らない名前は無視する
	 */
	public static List<ConsumerRequestEntityPart> getParts(String names) {
		List<ConsumerRequestEntityPart> parts = new ArrayList<ConsumerRequestEntityPart>();
		if (names != null) {
			// Each token is trimmed and compared to every constant without regard to case.
			// "app_name, APP_TAGS" yields [APP_NAME, APP_TAGS], a repeated name is added again,
			// and a null or empty input gives an empty list.
			for (String name : names.split(",")) {
				for (ConsumerRequestEntityPart part : values()) {
					if (part.toString().equalsIgnoreCase(name.trim())) {
						parts.add(part);
					}
				}
			}
		}
		return parts;
	}
}
