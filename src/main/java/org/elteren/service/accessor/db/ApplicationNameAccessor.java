/*
 * Reads application names either for one application or for one application and language code. It
 * also searches names by substring and bulk-deletes all names of an application.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * アプリケーションの名前の読み書き
 */
public class ApplicationNameAccessor extends AbstractAccessor<ApplicationName> {

	public ApplicationNameAccessor() {
		super(ApplicationName.class);
	}

	public List<ApplicationName> findByApplicationId(long appId) {
		return list("select n from ApplicationName n where n.appId = ?1 order by n.id", new Index(), appId);
	}

	public ApplicationName findById(long appId, String langCode) {
		// Despite the method name, this matches on the application id and the language code
		// together, and returns the first match.
		return first("select n from ApplicationName n where n.appId = ?1 and n.langCode = ?2", appId, langCode);
	}

	/**
	 * 名前に keyword を含むもの
	 */
	public List<ApplicationName> findByApplicationName(String keyword, SortOrder order, Index index) {
		// Wraps the keyword in % for a substring match, so "app" becomes "%app%", and orders
		// results by update date in the given direction.
		return list("select n from ApplicationName n where n.name like ?1" + orderBy("n", "updateDate", order), index,
				"%" + keyword + "%");
	}

	public int deleteByApplicationId(long appId) {
		return execute("delete from ApplicationName n where n.appId = ?1", appId);
	}
}
