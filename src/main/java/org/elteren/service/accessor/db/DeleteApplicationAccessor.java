/*
 * Binds the inherited accessor to DeleteApplication and declares no queries of its own.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.DeleteApplication;

/**
 * 削除したアプリケーションの控え (DeleteApplication) の書き込み
 */
public class DeleteApplicationAccessor extends AbstractAccessor<DeleteApplication> {

	public DeleteApplicationAccessor() {
		super(DeleteApplication.class);
	}
}
