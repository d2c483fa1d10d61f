/*
 * Reads, searches and deletes an application's descriptions. The search matches a substring and
 * orders the results by update date in the caller's direction. The delete removes all descriptions
 * of one application in a single bulk statement through execute.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.ApplicationDescription;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * アプリケーションの説明の読み書き
 */
public class ApplicationDescriptionAccessor extends AbstractAccessor<ApplicationDescription> {

	public ApplicationDescriptionAccessor() {
		super(ApplicationDescription.class);
	}

	public List<ApplicationDescription> findByApplicationId(long appId) {
		return list("select d from ApplicationDescription d where d.appId = ?1 order by d.id", new Index(), appId);
	}

	/**
	 * 説明に keyword を含むもの
	 */
	public List<ApplicationDescription> findByApplicationDescription(String keyword, SortOrder order, Index index) {
		// The keyword is wrapped in % so it can match anywhere in the text; for example, "map"
		// becomes "%map%".
		return list("select d from ApplicationDescription d where d.description like ?1" + orderBy("d", "updateDate", order),
				index, "%" + keyword + "%");
	}

	public int deleteByApplicationId(long appId) {
		return execute("delete from ApplicationDescription d where d.appId = ?1", appId);
	}
}
