/*
 * Binds the inherited accessor to DeleteApplicationAsset and declares no queries of its own.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.DeleteApplicationAsset;

/**
 * 削除したアプリケーションの控え (DeleteApplicationAsset) の書き込み
 */
public class DeleteApplicationAssetAccessor extends AbstractAccessor<DeleteApplicationAsset> {

	public DeleteApplicationAssetAccessor() {
		super(DeleteApplicationAsset.class);
	}
}
