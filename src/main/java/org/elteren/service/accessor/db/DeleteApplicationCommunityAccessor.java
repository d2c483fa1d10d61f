/*
 * Binds the inherited accessor to DeleteApplicationCommunity and declares no queries of its own.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.DeleteApplicationCommunity;

/**
 * 削除したアプリケーションの控え (DeleteApplicationCommunity) の書き込み
 */
public class DeleteApplicationCommunityAccessor extends AbstractAccessor<DeleteApplicationCommunity> {

	public DeleteApplicationCommunityAccessor() {
		super(DeleteApplicationCommunity.class);
	}
}
