/*
 * Binds the inherited accessor to DeleteApplicationName and declares no queries of its own.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.DeleteApplicationName;

/**
 * 削除したアプリケーションの控え (DeleteApplicationName) の書き込み
 */
public class DeleteApplicationNameAccessor extends AbstractAccessor<DeleteApplicationName> {

	public DeleteApplicationNameAccessor() {
		super(DeleteApplicationName.class);
	}
}
