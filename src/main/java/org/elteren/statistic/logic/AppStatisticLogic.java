/*
 * Recomputes the application statistics: it stores the totals first, then the popularity of each
 * application, one security level after another.
 */
package org.elteren.statistic.logic;

import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.StatisticAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.StatisticsKey;
import org.elteren.statistic.popularity.AppPopularity;

/**
 * アプリケーションの統計の集計
 */
public class AppStatisticLogic {

	/**
	 * 公開アプリケーションの数と実行回数の合計を数え、すべてのアプリケーションの人気度を計算し直す
	 */
	public void countApps() {
		countAppTotals();
		ApplicationAccessor accessor = new ApplicationAccessor();
		// Every value of SecurityLevel is visited, so non-public applications get a popularity
		// too, each saved through its own StatisticAccessor call.
		for (SecurityLevel level : SecurityLevel.values()) {
			for (Application app : accessor.getAllApplications(level, "id", SortOrder.ASCENDING, new Index())) {
				new AppPopularity(app.getId()).updateAndGetPopularity(app);
			}
		}
	}

	/**
	 * 公開アプリケーションの数と実行回数の合計
	 */
	public void countAppTotals() {
		StatisticAccessor accessor = new StatisticAccessor();
		String publicLevel = SecurityLevel.PUBLIC.getValue();
		accessor.merge(StatisticsKey.APP_COUNT,
				accessor.aggregate("select count(a) from Application a where a.securityLevel = ?1", publicLevel));
		accessor.merge(StatisticsKey.RUN_COUNT, accessor.aggregate("select sum(a.runCount) from Application a"));
	}
}
