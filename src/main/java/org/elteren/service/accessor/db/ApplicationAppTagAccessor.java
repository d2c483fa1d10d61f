/*
 * Reads the rows that link applications to tags. It can fetch them by application, by one tag or
 * several, or by security level, and it counts how many distinct applications carry a tag. Every
 * query goes through the inherited list, listOf and count helpers, with positional parameters
 * starting at ?1.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.ApplicationAppTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * アプリケーションとタグの関連の読み書き
 */
public class ApplicationAppTagAccessor extends AbstractAccessor<ApplicationAppTag> {

	public ApplicationAppTagAccessor() {
		super(ApplicationAppTag.class);
	}

	public List<ApplicationAppTag> findByApplicationId(long appId) {
		// Uses a fresh Index rather than one from the caller, and sorts the rows by id.
		return list("select t from ApplicationAppTag t where t.appId = ?1 order by t.id", new Index(), appId);
	}

	public List<ApplicationAppTag> findByTagId(long tagId, Index index) {
		return list("select t from ApplicationAppTag t where t.tagId = ?1 order by t.updateDate desc", index, tagId);
	}

	public List<ApplicationAppTag> findByTagIds(List<Long> tagIds, SortOrder order, Index index) {
		// The whole tag list is bound to the single IN parameter, and orderBy builds the order
		// clause on updateDate in the given direction.
		return list("select t from ApplicationAppTag t where t.tagId in ?1" + orderBy("t", "updateDate", order), index,
				tagIds);
	}

	/**
	 * そのタグの付いたアプリケーションの数
	 */
	public int getAppCountByTagId(long tagId) {
		// Counting distinct appId means an application linked to the tag more than once counts
		// only once.
		return count("select count(distinct t.appId) from ApplicationAppTag t where t.tagId = ?1", tagId);
	}

	/**
	 * そのレベルのアプリケーションに付いたタグのID
	 */
	public List<Object> getDistinctTagIdBySecurityLevel(String securityLevel, Index index) {
		return listOf(Object.class, "select distinct t.tagId from ApplicationAppTag t where t.securityLevel = ?1", index,
				securityLevel);
	}
}
