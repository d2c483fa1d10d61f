package org.elteren.common.result;

/**
 * 画面に表示する統計値
 */
public class LinkStatistic {

	private final String key;

	private final String category;

	private final long count;

	public LinkStatistic(String key, String category, long count) {
		this.key = key;
		this.category = category;
		this.count = count;
	}

	public String getKey() {
		return key;
	}

	public String getCategory() {
		return category;
	}

	public int getCount() {
		return (int) count;
	}
}
