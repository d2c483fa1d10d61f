package org.elteren.statistic.service.multithread.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 統計の集計処理を順に実行するスレッド
 */
public final class StatsExecutor {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	private StatsExecutor() {
	}

	/**
	 * 実行待ちの集計処理を破棄して停止する
	 */
	public static void shutdownNow() {
		EXECUTOR.shutdownNow();
	}
}
