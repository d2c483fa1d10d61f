/*
 * Loads work-tag links whose tagId is in a given list, ordered by workId in the caller's order,
 * with the Index passed on to list.
 */
package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.entity.db.WorkTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * ワークとタグの関連の読み込み
 */
public class WorkTagAccessor extends AbstractAccessor<WorkTag> {

	public WorkTagAccessor() {
		super(WorkTag.class);
	}

	public List<WorkTag> getWorkTagsByTagIds(List<Long> tagIds, SortOrder order, Index index) {
		// An empty list returns a new empty ArrayList before any query is built, so no empty IN
		// clause is ever sent. A null list throws NullPointerException here.
		if (tagIds.isEmpty()) {
			return new ArrayList<WorkTag>();
		}
		return list("select t from WorkTag t where t.tagId in ?1" + orderBy("t", "workId", order), index, tagIds);
	}
}
