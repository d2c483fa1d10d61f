/*
 * Lets callers request statistic updates after an application changes without waiting for them.
 * Each public method queues a task on StatsExecutor and returns at once, so the updates run later,
 * one by one, in call order. The shared helper updateApp loads the application, recomputes its
 * popularity and returns it for any further step.
 */
package org.elteren.statistic.service.multithread.manager;

import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.User;
import org.elteren.statistic.logic.AppStatisticLogic;
import org.elteren.statistic.popularity.AppPopularity;
import org.elteren.statistic.popularity.UserPopularity;
import org.elteren.statistic.service.multithread.executor.StatsExecutor;

/**
 * アプリケーションが変わったときの統計の更新を、StatsExecutor のスレッドで行う
 */
public final class AppStatisticManager {

	private AppStatisticManager() {
	}

	/**
	 * 保存したアプリケーションの人気度
	 */
	public static void mergeApp(long appId) {
		StatsExecutor.execute(() -> updateApp(appId));
	}

	/**
	 * 評価されたアプリケーションと、その作成者の人気度
	 */
	public static void rateApp(long appId) {
		StatsExecutor.execute(() -> {
			Application app = updateApp(appId);
			// A missing application skips the creator lookup, and a missing creator skips the user
			// update.
			User creator = app == null ? null : new UserAccessor().findByUserId(app.getCreatorId());
			if (creator != null) {
				new UserPopularity(creator.getId()).updateAndGetPopularity(creator);
			}
		});
	}

	/**
	 * 公開アプリケーションの数と実行回数の合計
	 */
	public static void countApps(long appId) {
		StatsExecutor.execute(() -> new AppStatisticLogic().countAppTotals());
	}

	private static Application updateApp(long appId) {
		// When no application has this id, this returns null and changes no popularity.
		Application app = new ApplicationAccessor().findById(appId);
		if (app != null) {
			new AppPopularity(appId).updateAndGetPopularity(app);
		}
		return app;
	}
}
