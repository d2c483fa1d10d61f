/*
 * Binds the inherited accessor to DeleteApplicationWorkFile and declares no queries of its own.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.DeleteApplicationWorkFile;

/**
 * 削除したアプリケーションの控え (DeleteApplicationWorkFile) の書き込み
 */
public class DeleteApplicationWorkFileAccessor extends AbstractAccessor<DeleteApplicationWorkFile> {

	public DeleteApplicationWorkFileAccessor() {
		super(DeleteApplicationWorkFile.class);
	}
}
