/*
 * Binds the inherited accessor to DeleteApplicationPatch and declares no queries of its own.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.DeleteApplicationPatch;

/**
 * 削除したアプリケーションの控え (DeleteApplicationPatch) の書き込み
 */
public class DeleteApplicationPatchAccessor extends AbstractAccessor<DeleteApplicationPatch> {

	public DeleteApplicationPatchAccessor() {
		super(DeleteApplicationPatch.class);
	}
}
