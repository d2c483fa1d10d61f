/*
 * Lists the members of one community by the communityId column, in id order, with the caller's
 * Index passed through to list.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.CommunityUser;
import org.elteren.service.entity.param.Index;

/**
 * コミュニティのメンバーの読み込み
 */
public class CommunityUserAccessor extends AbstractAccessor<CommunityUser> {

	public CommunityUserAccessor() {
		super(CommunityUser.class);
	}

	public List<CommunityUser> getUserListByCommunityId(long communityId, Index index) {
		return list("select u from CommunityUser u where u.communityId = ?1 order by u.id", index, communityId);
	}
}
