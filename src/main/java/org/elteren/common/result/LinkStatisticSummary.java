/*
 * Formats the home screen's one-line summary of application, user and run counts in Japanese or
 * English. The counts come from a map keyed by category name, and a missing category is shown as
 * 0.
 */
package org.elteren.common.result;

import java.util.HashMap;
import java.util.Map;

/**
 * ホーム画面に出す統計の要約 (表示する言語で)
 */
public class LinkStatisticSummary {

	private final String langCode;

	/** 分類 (StatisticsKey の category) ごとの統計値 */
	private Map<String, LinkStatistic> statisticsMap = new HashMap<String, LinkStatistic>();

	public LinkStatisticSummary(String langCode) {
		this.langCode = langCode;
	}

	public Map<String, LinkStatistic> getStatisticsMap() {
		return statisticsMap;
	}

	public void setStatisticsMap(Map<String, LinkStatistic> statisticsMap) {
		this.statisticsMap = statisticsMap;
	}

	/**
	 * 例: "アプリ 12 件 / ユーザ 3 人 / 実行 45 回"、"12 applications / 3 users / 45 runs"
	 */
	public String getSummary() {
		// Only exactly "ja" selects Japanese; any other code, null included, gives the English
		// form.
		if ("ja".equals(langCode)) {
			return "アプリ " + count("application") + " 件 / ユーザ " + count("user") + " 人 / 実行 " + count("run") + " 回";
		}
		return count("application") + " applications / " + count("user") + " users / " + count("run") + " runs";
	}

	private int count(String category) {
		LinkStatistic statistic = statisticsMap.get(category);
		// Only the keys "application", "user" and "run" are read, so other entries in the map
		// never appear in the summary.
		return statistic == null ? 0 : statistic.getCount();
	}
}
