/*
 * Reads communities, either one by primary key or as a list in id order, with the caller's Index
 * passed to list.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.Community;
import org.elteren.service.entity.param.Index;

/**
 * コミュニティの読み込み
 */
public class CommunityAccessor extends AbstractAccessor<Community> {

	public CommunityAccessor() {
		super(Community.class);
	}

	public Community findById(long id) {
		return find(id);
	}

	public List<Community> getAllList(Index index) {
		return list("select c from Community c order by c.id", index);
	}
}
