/*
 * Reads the work files an application uses, listed per application either by id or in a
 * caller-chosen order. It also finds which applications use files from any of a set of works.
 */
package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.entity.db.ApplicationWorkFile;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * アプリケーションが使うワークのファイルの読み書き
 */
public class ApplicationWorkFileAccessor extends AbstractAccessor<ApplicationWorkFile> {

	public ApplicationWorkFileAccessor() {
		super(ApplicationWorkFile.class);
	}

	public List<ApplicationWorkFile> getWorkFileListByAppId(long appId) {
		return list("select f from ApplicationWorkFile f where f.appId = ?1 order by f.id", new Index(), appId);
	}

	public List<ApplicationWorkFile> getWorkFileListByAppId(long appId, String field, SortOrder order, Index index) {
		return list("select f from ApplicationWorkFile f where f.appId = ?1" + orderBy("f", field, order), index, appId);
	}

	/**
	 * そのワークのファイルを使うアプリケーションのID
	 */
	public List<Long> getApplicationIdListByWorkIdList(List<Long> workIds, Index index) {
		// Returns an empty list without querying when no work ids are given, so the query never
		// runs with an IN clause that has no values.
		if (workIds.isEmpty()) {
			return new ArrayList<Long>();
		}
		// distinct leaves one id per application, even when that application uses several files
		// from the listed works.
		return listOf(Long.class, "select distinct f.appId from ApplicationWorkFile f where f.workId in ?1", index, workIds);
	}
}
