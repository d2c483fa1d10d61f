/*
 * Statistics items, each tagged with a category string: user, application or run.
 */
package org.elteren.service.entity.type;

/**
 * 統計の項目と、その分類
 */
public enum StatisticsKey {
	USER_COUNT("user"), APP_COUNT("application"), RUN_COUNT("run");

	private final String category;

	private StatisticsKey(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}
}
