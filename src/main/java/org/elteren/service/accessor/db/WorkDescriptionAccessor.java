/*
 * Lists one work's descriptions in id order, using a fresh Index instead of one from the caller.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.WorkDescription;
import org.elteren.service.entity.param.Index;

/**
 * ワークの説明の読み込み
 */
public class WorkDescriptionAccessor extends AbstractAccessor<WorkDescription> {

	public WorkDescriptionAccessor() {
		super(WorkDescription.class);
	}

	public List<WorkDescription> findByWorkId(long workId) {
		return list("select d from WorkDescription d where d.workId = ?1 order by d.id", new Index(), workId);
	}
}
