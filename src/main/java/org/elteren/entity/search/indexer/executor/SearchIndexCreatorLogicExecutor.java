/*
 * Keeps the keyword search index in step with applications. For each id it loads the index row and
 * the application. It deletes the row when the application is missing or not public. Otherwise it
 * creates or refreshes the row with keywords gathered from names, descriptions and tags. Every
 * accessor call runs in its own transaction, so a list of ids is processed one id at a time with
 * no rollback across them.
 */
package org.elteren.entity.search.indexer.executor;

import java.util.Date;
import java.util.List;

import org.elteren.service.accessor.db.AppTagAccessor;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.ApplicationAppTagAccessor;
import org.elteren.service.accessor.db.ApplicationDescriptionAccessor;
import org.elteren.service.accessor.db.ApplicationNameAccessor;
import org.elteren.service.accessor.db.SearchIndexAccessor;
import org.elteren.service.entity.db.AppTag;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationAppTag;
import org.elteren.service.entity.db.ApplicationDescription;
import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.db.SearchIndex;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SystemEntityType;

/**
 * キーワード検索の索引を作り直す。公開アプリケーションは名前・説明・タグを一行ずつ並べて索引にし、公開でない (または削除した)
 * アプリケーションは索引から外す
 */
public final class SearchIndexCreatorLogicExecutor {

	private SearchIndexCreatorLogicExecutor() {
	}

	/**
	 * A failure on one id stops the loop, and the ids handled before it stay updated.
	 */
	public static void updateSearchIndex(SystemEntityType entityType, List<Long> ids) {
		for (Long id : ids) {
			updateSearchIndex(entityType, id);
		}
	}

	public static void updateSearchIndex(SystemEntityType entityType, long id) {
		SearchIndexAccessor accessor = new SearchIndexAccessor();
		SearchIndex index = accessor.findByEntity(entityType, id);
		Application app = new ApplicationAccessor().findById(id);
		// The id is looked up as an Application for any entityType, while the index row is keyed
		// by both type and id.
		if (app == null || !SecurityLevel.PUBLIC.getValue().equals(app.getSecurityLevel())) {
			if (index != null) {
				accessor.delete(index);
			}
			return;
		}
		// Only a new row gets its entity type and id set here. An existing row keeps them and has
		// only its keywords and date replaced.
		if (index == null) {
			index = new SearchIndex();
			index.setEntityType(entityType);
			index.setEntityId(id);
		}
		index.setKeywords(getKeywords(id));
		index.setUpdateDate(new Date());
		// merge inserts the new row or updates the existing one.
		accessor.merge(index);
	}

	private static String getKeywords(long appId) {
		StringBuilder keywords = new StringBuilder();
		for (ApplicationName name : new ApplicationNameAccessor().findByApplicationId(appId)) {
			// Each value becomes one line: an app named 'Map' with tag 'geo' and no descriptions
			// gives 'Map\ngeo\n'.
			keywords.append(name.getName()).append('\n');
		}
		for (ApplicationDescription description : new ApplicationDescriptionAccessor().findByApplicationId(appId)) {
			keywords.append(description.getDescription()).append('\n');
		}
		AppTagAccessor tagAccessor = new AppTagAccessor();
		for (ApplicationAppTag appTag : new ApplicationAppTagAccessor().findByApplicationId(appId)) {
			// A tag link whose tag is no longer found is skipped.
			AppTag tag = tagAccessor.findById(appTag.getTagId());
			if (tag != null) {
				keywords.append(tag.getName()).append('\n');
			}
		}
		return keywords.toString();
	}
}
