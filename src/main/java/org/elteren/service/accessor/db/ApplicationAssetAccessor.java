/*
 * Looks up an application's asset images, either all assets of one application ordered by id or a
 * single asset by file name.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.ApplicationAsset;
import org.elteren.service.entity.param.Index;

/**
 * アプリケーションのアセット画像の読み書き
 */
public class ApplicationAssetAccessor extends AbstractAccessor<ApplicationAsset> {

	public ApplicationAssetAccessor() {
		super(ApplicationAsset.class);
	}

	public List<ApplicationAsset> findByAppId(long appId) {
		return list("select a from ApplicationAsset a where a.appId = ?1 order by a.id", new Index(), appId);
	}

	public ApplicationAsset findByFileName(String fileName) {
		// Returns the result of first, so only one row comes back even if several assets share the
		// file name.
		return first("select a from ApplicationAsset a where a.fileName = ?1", fileName);
	}
}
