/*
 * Lists an application's websites in id order, and deletes one website by primary key through
 * deleteEntity, returning its boolean result unchanged.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.ApplicationWebsite;
import org.elteren.service.entity.param.Index;

/**
 * アプリケーションのWebサイトの読み書き
 */
public class ApplicationWebsiteAccessor extends AbstractAccessor<ApplicationWebsite> {

	public ApplicationWebsiteAccessor() {
		super(ApplicationWebsite.class);
	}

	public List<ApplicationWebsite> findByAppId(long appId) {
		return list("select w from ApplicationWebsite w where w.appId = ?1 order by w.id", new Index(), appId);
	}

	public boolean deleteById(long id) {
		return deleteEntity(id);
	}
}
