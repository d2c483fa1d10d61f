/*
 * Lists a work's files in id order: either all of them with the caller's Index, or only those of
 * one file type with a fresh Index.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.WorkFile;
import org.elteren.service.entity.param.Index;

/**
 * ワークのファイルの読み込み
 */
public class WorkFileAccessor extends AbstractAccessor<WorkFile> {

	public WorkFileAccessor() {
		super(WorkFile.class);
	}

	public List<WorkFile> findByWorkId(long workId, Index index) {
		return list("select f from WorkFile f where f.workId = ?1 order by f.id", index, workId);
	}

	public List<WorkFile> findByWorkId(Long workId, Index index) {
		// workId must not be null, because unboxing a null Long throws NullPointerException.
		return findByWorkId(workId.longValue(), index);
	}

	public List<WorkFile> findWorkFileListByType(long workId, String fileType) {
		return list("select f from WorkFile f where f.workId = ?1 and f.fileType = ?2 order by f.id", new Index(), workId,
				fileType);
	}
}
