/*
 * Pairs a statistics category with its count for display; the count is stored as a long and
 * returned as an int.
 */
package org.elteren.common.result;

/**
 * 画面に表示する統計値
 */
public class LinkStatistic {

	private final String category;

	private final long count;

	public LinkStatistic(String category, long count) {
		this.category = category;
		this.count = count;
	}

	public String getCategory() {
		return category;
	}

	public int getCount() {
		return (int) count;
	}
}
