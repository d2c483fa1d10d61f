/*
 * Binds the inherited accessor to DeleteApplicationAttachment and declares no queries of its own.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.DeleteApplicationAttachment;

/**
 * 削除したアプリケーションの控え (DeleteApplicationAttachment) の書き込み
 */
public class DeleteApplicationAttachmentAccessor extends AbstractAccessor<DeleteApplicationAttachment> {

	public DeleteApplicationAttachmentAccessor() {
		super(DeleteApplicationAttachment.class);
	}
}
