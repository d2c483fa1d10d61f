/*
 * Finds the search index entry for one entity, identified by its SystemEntityType and id together.
 * The type value is bound to the query as it is.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.SearchIndex;
import org.elteren.service.entity.type.SystemEntityType;

/**
 * キーワード検索の索引の読み書き
 */
public class SearchIndexAccessor extends AbstractAccessor<SearchIndex> {

	public SearchIndexAccessor() {
		super(SearchIndex.class);
	}

	public SearchIndex findByEntity(SystemEntityType entityType, long entityId) {
		return first("select s from SearchIndex s where s.entityType = ?1 and s.entityId = ?2", entityType, entityId);
	}
}
