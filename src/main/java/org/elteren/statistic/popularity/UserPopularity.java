/*
 * Sums, in one JPQL query, the popularity of every public application a user created using
 * AppPopularity.FORMULA, then stores that sum and returns it.
 */
package org.elteren.statistic.popularity;

import org.elteren.service.accessor.db.StatisticAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.type.SecurityLevel;

/**
 * ユーザの人気度: そのユーザが作った公開アプリケーションの人気度 (AppPopularity と同じ式) の合計。
 * アプリケーションの人気度より先に集計するので、保存された人気度ではなく、その元の数から計算する
 */
public class UserPopularity {

	private final long userId;

	public UserPopularity(long userId) {
		this.userId = userId;
	}

	/**
	 * 人気度を計算して保存する
	 */
	public int updateAndGetPopularity(User user) {
		StatisticAccessor accessor = new StatisticAccessor();
		// The case expression clamps each application at 0 before summing, as Math.max does in
		// AppPopularity: raw values -4 and 7 give 7, not 3. The query's parameters are the user id
		// and the public level's value.
		int popularity = (int) accessor.aggregate("select sum(case when " + AppPopularity.FORMULA + " < 0 then 0 else "
				+ AppPopularity.FORMULA + " end) from Application a where a.creatorId = ?1"
				+ " and a.securityLevel = ?2", userId, SecurityLevel.PUBLIC.getValue());
		accessor.updatePopularity("User", userId, popularity);
		return popularity;
	}
}
