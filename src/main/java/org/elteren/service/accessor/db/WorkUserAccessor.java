/*
 * Looks up work co-editor rows, either one row for a work and user pair or all rows of one work in
 * id order.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.WorkUser;
import org.elteren.service.entity.param.Index;

/**
 * ワークの共同編集者の読み込み
 */
public class WorkUserAccessor extends AbstractAccessor<WorkUser> {

	public WorkUserAccessor() {
		super(WorkUser.class);
	}

	public WorkUser findById(Long workId, Long userId) {
		// The user is matched through the user association's id, while the work is matched on the
		// plain workId column. The result is whatever first returns for that query.
		return first("select u from WorkUser u where u.workId = ?1 and u.user.id = ?2", workId, userId);
	}

	public List<WorkUser> findByWorkId(long workId) {
		return list("select u from WorkUser u where u.workId = ?1 order by u.id", new Index(), workId);
	}
}
