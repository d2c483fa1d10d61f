/*
 * Reads and writes application tags through the shared accessor helpers.
 */
package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.entity.db.AppTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * アプリケーションのタグの読み書き
 */
public class AppTagAccessor extends AbstractAccessor<AppTag> {

	public AppTagAccessor() {
		super(AppTag.class);
	}

	public AppTag findById(long id) {
		return find(id);
	}

	public AppTag findByTagName(String name) {
		return first("select t from AppTag t where t.name = ?1", name);
	}

	/**
	 * 名前に term を含むタグを、使われている数の多い順に
	 */
	public List<AppTag> findByTagListTerm(String term, Index index) {
		// The term is wrapped in % wildcards, and any % or _ inside term also acts as a wildcard.
		return list("select t from AppTag t where t.name like ?1 order by t.count desc", index, "%" + term + "%");
	}

	/**
	 * 使われているタグ
	 */
	public List<AppTag> getTagList(String field, SortOrder order, Index index) {
		// Tags with count 0 are left out. field is checked against AppTag's attributes and falls
		// back to id.
		return list("select t from AppTag t where t.count > 0" + orderBy("t", field, order), index);
	}

	/**
	 * 一つのトランザクションで保存する
	 */
	public List<AppTag> mergeAll(List<AppTag> tags) {
		// All merges share one transaction, so if any fails none is saved. The returned list holds
		// the managed copies in input order.
		return write(em -> {
			List<AppTag> result = new ArrayList<AppTag>();
			for (AppTag tag : tags) {
				result.add(em.merge(tag));
			}
			return result;
		});
	}
}
