/*
 * Computes an application's popularity from its counters, stores it and returns it; the same
 * weights are also exposed as a JPQL expression for queries.
 */
package org.elteren.statistic.popularity;

import org.elteren.service.accessor.db.StatisticAccessor;
import org.elteren.service.entity.db.Application;

/**
 * アプリケーションの人気度: 実行回数 + いいね x3 - よくないね + フォークされた数 x5 (0未満は0)
 */
public class AppPopularity {

	/** 人気度の式 (JPQL、アプリケーションの別名は a) */
	static final String FORMULA = "(a.runCount + 3 * a.likeCount - a.unlikeCount + 5 * a.forkedCount)";

	private final long appId;

	public AppPopularity(long appId) {
		this.appId = appId;
	}

	/**
	 * 人気度を計算して保存する
	 */
	public int updateAndGetPopularity(Application app) {
		// Example: 10 runs, 2 likes, 20 unlikes and 1 fork give 10 + 6 - 20 + 5 = 1; with 30
		// unlikes the sum is -9 and is stored as 0.
		int popularity = Math.max(0, app.getRunCount() + 3 * app.getLikeCount() - app.getUnlikeCount() + 5 * app.getForkedCount());
		new StatisticAccessor().updatePopularity("Application", appId, popularity);
		return popularity;
	}
}
