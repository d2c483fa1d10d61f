/*
 * Lists a work's names, and searches all work names by substring without regard to case, ordering
 * matches by work id in the given direction.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.WorkName;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * ワークの名前の読み込み
 */
public class WorkNameAccessor extends AbstractAccessor<WorkName> {

	public WorkNameAccessor() {
		super(WorkName.class);
	}

	public List<WorkName> findByWorkId(long workId) {
		return list("select n from WorkName n where n.workId = ?1 order by n.id", new Index(), workId);
	}

	/**
	 * 名前に text を含むもの
	 */
	public List<WorkName> findBySimilarName(String text, SortOrder order, Index index) {
		// Both the name and the text are lowercased, so "Map" becomes "%map%" and matches a name
		// such as "Big MAP".
		return list("select n from WorkName n where lower(n.name) like ?1" + orderBy("n", "workId", order), index,
				"%" + text.toLowerCase() + "%");
	}
}
