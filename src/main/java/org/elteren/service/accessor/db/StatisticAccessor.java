/*
 * Stores counts under a StatisticsKey, whose string form is the row id. aggregate runs any count
 * or sum query, and updatePopularity writes a popularity value back to a named entity.
 */
package org.elteren.service.accessor.db;

import java.util.Date;

import javax.persistence.Query;

import org.elteren.service.entity.db.Statistic;
import org.elteren.service.entity.type.StatisticsKey;

/**
 * 集計した統計値の読み書きと、集計のための数え上げ
 */
public class StatisticAccessor extends AbstractAccessor<Statistic> {

	public StatisticAccessor() {
		super(Statistic.class);
	}

	/**
	 * @return 統計値。まだ集計していなければnull
	 */
	public Statistic findByKey(StatisticsKey key) {
		return find(key.toString());
	}

	public Statistic merge(StatisticsKey key, long count) {
		Statistic statistic = new Statistic();
		// Uses the same key string that findByKey looks up, so merging again with the same key
		// targets the same id.
		statistic.setId(key.toString());
		statistic.setCategory(key.getCategory());
		statistic.setCount(count);
		statistic.setUpdateDate(new Date());
		return merge(statistic);
	}

	/**
	 * JPQL の集計値 (count, sum) を数える。該当がなければ0
	 */
	public long aggregate(String jpql, Object... params) {
		Number value = read(em -> {
			Query query = em.createQuery(jpql);
			for (int i = 0; i < params.length; i++) {
				// JPQL positional parameters start at 1, so params[0] binds ?1.
				query.setParameter(i + 1, params[i]);
			}
			return (Number) query.getSingleResult();
		});
		// A sum over no rows yields null in JPQL, and this returns 0 in that case.
		return value == null ? 0L : value.longValue();
	}

	/**
	 * エンティティの人気度を書き換える
	 */
	public void updatePopularity(String entity, long id, int popularity) {
		// The entity name is placed directly into the statement text; popularity binds ?1 and id
		// binds ?2.
		execute("update " + entity + " e set e.popularity = ?1 where e.id = ?2", popularity, id);
	}
}
