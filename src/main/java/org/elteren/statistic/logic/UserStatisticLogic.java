/*
 * Stores the total number of User rows, then recomputes and saves the popularity of each listed
 * user in ascending id order.
 */
package org.elteren.statistic.logic;

import org.elteren.service.accessor.db.StatisticAccessor;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.StatisticsKey;
import org.elteren.statistic.popularity.UserPopularity;

/**
 * ユーザの統計の集計
 */
public class UserStatisticLogic {

	/**
	 * ユーザの数を数え、すべてのユーザの人気度を計算し直す
	 */
	public void countUsers() {
		StatisticAccessor accessor = new StatisticAccessor();
		accessor.merge(StatisticsKey.USER_COUNT, accessor.aggregate("select count(u) from User u"));
		for (User user : new UserAccessor().getUserList("id", SortOrder.ASCENDING, new Index())) {
			// Each user's popularity is built from the raw counts of their public applications, so
			// it does not depend on application popularities being recomputed first.
			new UserPopularity(user.getId()).updateAndGetPopularity(user);
		}
	}
}
