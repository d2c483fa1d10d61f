/*
 * Computes and returns a work's popularity from its download count plus two counts taken by query:
 * the distinct applications that use its files, and its like preferences.
 */
package org.elteren.statistic.popularity;

import org.elteren.service.accessor.db.StatisticAccessor;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.type.PreferenceType;

/**
 * ワークの人気度: ダウンロード数 + そのワークを使うアプリケーションの数 x5 + いいね x3。
 * 数は LinkData のサイトと共有するデータベースから数える。
 */
public class WorkPopularity {

	private final long workId;

	/**
	 * @param linkdataUrl ワークを公開している LinkData のサイト
	 */
	public WorkPopularity(long workId, String linkdataUrl) {
		this.workId = workId;
	}

	public int updateAndGetPopularity(Work work) {
		StatisticAccessor accessor = new StatisticAccessor();
		// Counting distinct appId means an application that uses several files of the work counts
		// once.
		long apps = accessor.aggregate("select count(distinct f.appId) from ApplicationWorkFile f where f.workId = ?1", workId);
		long likes = accessor.aggregate("select count(p) from WorkPreference p where p.work.id = ?1 and p.type = ?2", workId,
				PreferenceType.LIKE);
		// The sum is done in long and narrowed to int. Example: 10 downloads, 2 applications and 1
		// like give 10 + 10 + 3 = 23.
		return (int) (work.getDownloadCount() + 5 * apps + 3 * likes);
	}
}
