/*
 * Runs queued statistic tasks one at a time on a single background thread, in the order they were
 * submitted.
 */
package org.elteren.statistic.service.multithread.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * 統計の集計処理を順に実行するスレッド
 */
public final class StatsExecutor {

	private static final Logger LOGGER = Logger.getLogger(StatsExecutor.class);

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	private StatsExecutor() {
	}

	/**
	 * 集計処理を順番待ちに入れる。失敗はログに残し、次の処理に進む
	 */
	public static void execute(Runnable task) {
		EXECUTOR.execute(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				LOGGER.error(e.getMessage(), e);
			}
		});
	}

	/**
	 * 実行待ちの集計処理を破棄して停止する
	 */
	public static void shutdownNow() {
		// Queued tasks are dropped and the running one is interrupted; after this, execute rejects
		// new tasks with RejectedExecutionException.
		EXECUTOR.shutdownNow();
	}
}
