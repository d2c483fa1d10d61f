/*
 * Lists the categories of one community, matched through the category's community association
 * rather than a plain id column. Results come in id order, with the caller's Index passed to list.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.CommunityCategory;
import org.elteren.service.entity.param.Index;

/**
 * コミュニティのカテゴリの読み込み
 */
public class CommunityCategoryAccessor extends AbstractAccessor<CommunityCategory> {

	public CommunityCategoryAccessor() {
		super(CommunityCategory.class);
	}

	public List<CommunityCategory> getListByCommunityId(long communityId, Index index) {
		return list("select c from CommunityCategory c where c.community.id = ?1 order by c.id", index, communityId);
	}
}
