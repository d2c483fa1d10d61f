/*
 * Finds a work's image by work id and returns the first match from first.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.WorkImage;

/**
 * ワークの画像の読み込み
 */
public class WorkImageAccessor extends AbstractAccessor<WorkImage> {

	public WorkImageAccessor() {
		super(WorkImage.class);
	}

	public WorkImage findByWorkId(long workId) {
		return first("select i from WorkImage i where i.workId = ?1", workId);
	}
}
