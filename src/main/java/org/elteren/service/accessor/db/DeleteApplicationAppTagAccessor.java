/*
 * Binds the inherited accessor to DeleteApplicationAppTag and declares no queries of its own.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.DeleteApplicationAppTag;

/**
 * 削除したアプリケーションの控え (DeleteApplicationAppTag) の書き込み
 */
public class DeleteApplicationAppTagAccessor extends AbstractAccessor<DeleteApplicationAppTag> {

	public DeleteApplicationAppTagAccessor() {
		super(DeleteApplicationAppTag.class);
	}
}
