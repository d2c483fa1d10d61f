/*
 * Binds the inherited accessor to DeleteApplicationImage and declares no queries of its own.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.DeleteApplicationImage;

/**
 * 削除したアプリケーションの控え (DeleteApplicationImage) の書き込み
 */
public class DeleteApplicationImageAccessor extends AbstractAccessor<DeleteApplicationImage> {

	public DeleteApplicationImageAccessor() {
		super(DeleteApplicationImage.class);
	}
}
