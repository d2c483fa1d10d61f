/*
 * Binds the inherited accessor to DeleteApplicationDescription and declares no queries of its own.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.DeleteApplicationDescription;

/**
 * 削除したアプリケーションの控え (DeleteApplicationDescription) の書き込み
 */
public class DeleteApplicationDescriptionAccessor extends AbstractAccessor<DeleteApplicationDescription> {

	public DeleteApplicationDescriptionAccessor() {
		super(DeleteApplicationDescription.class);
	}
}
