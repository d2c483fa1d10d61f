/*
 * Binds the inherited accessor to DeleteApplicationPreference and declares no queries of its own.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.DeleteApplicationPreference;

/**
 * 削除したアプリケーションの控え (DeleteApplicationPreference) の書き込み
 */
public class DeleteApplicationPreferenceAccessor extends AbstractAccessor<DeleteApplicationPreference> {

	public DeleteApplicationPreferenceAccessor() {
		super(DeleteApplicationPreference.class);
	}
}
