/*
 * Reads a user's LIKE-type work preferences through the inherited list and orderBy helpers. The
 * constructor hands the entity class to the base class.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.WorkPreference;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SortOrder;

/**
 * ユーザのワークへの評価の読み込み
 */
public class WorkPreferenceAccessor extends AbstractAccessor<WorkPreference> {

	public WorkPreferenceAccessor() {
		super(WorkPreference.class);
	}

	/**
	 * ユーザが「いいね」したもの
	 */
	public List<WorkPreference> findLikeListByUserId(long userId, String field, SortOrder order, Index index) {
		// ?1 binds userId and ?2 binds PreferenceType.LIKE. The caller's field and order go only
		// into the orderBy clause appended after the where clause.
		return list("select p from WorkPreference p where p.userId = ?1 and p.type = ?2" + orderBy("p", field, order), index,
				userId, PreferenceType.LIKE);
	}
}
