/*
 * Reads pre-computed counts from the statistics table, one row per StatisticsKey, and wraps each
 * one with its category in a LinkStatistic. A key with no row yet reports 0, so a new installation
 * shows zeros rather than failing.
 */
package org.elteren.common.logic.statistics;

import java.util.ArrayList;
import java.util.List;

import org.elteren.common.result.LinkStatistic;
import org.elteren.service.accessor.db.StatisticAccessor;
import org.elteren.service.entity.db.Statistic;
import org.elteren.service.entity.type.StatisticsKey;

/**
 * 集計済みの統計値を読む。まだ集計していない項目は0
 */
public class StatisticsAppLogic {

	public static LinkStatistic getStatistic(StatisticsKey key) {
		Statistic statistic = new StatisticAccessor().findByKey(key);
		// A missing row gives count 0 under the key's category, so every key always produces one
		// entry.
		return new LinkStatistic(key.getCategory(), statistic == null ? 0L : statistic.getCount());
	}

	public static int getPublicApplicationCount() {
		// This goes through getStatistic, so it also returns 0 when the APP_COUNT row is absent.
		return getStatistic(StatisticsKey.APP_COUNT).getCount();
	}

	/**
	 * すべての項目
	 */
	public List<LinkStatistic> getApplicationStatisticList() {
		List<LinkStatistic> result = new ArrayList<LinkStatistic>();
		// Each key costs one database lookup, and the result follows the declaration order of
		// StatisticsKey.
		for (StatisticsKey key : StatisticsKey.values()) {
			result.add(getStatistic(key));
		}
		return result;
	}
}
