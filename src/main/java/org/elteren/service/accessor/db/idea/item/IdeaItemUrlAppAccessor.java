/*
 * Lists idea items that name a given application, keeping one row per idea and only ideas at a
 * given security level.
 */
package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import org.elteren.service.accessor.db.AbstractAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlApp;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;

/**
 * アイデアに挙げられたアプリケーションの読み込み
 */
public class IdeaItemUrlAppAccessor extends AbstractAccessor<IdeaItemUrlApp> {

	public IdeaItemUrlAppAccessor() {
		super(IdeaItemUrlApp.class);
	}

	/**
	 * そのアプリケーションを挙げた、そのレベルのアイデアを一つずつ
	 */
	public List<IdeaItemUrlApp> findIdeaItemUrlAppOfDistinctIdeaByAppId(long appId, SecurityLevel securityLevel,
			Index index) {
		// The subquery picks the smallest item id for this app within the same idea, and ?1 is
		// reused inside it. So an idea listing app 3 in items 5 and 9 yields only item 5. The
		// level is compared with securityLevel.getValue(), so a null level throws
		// NullPointerException.
		return list("select i from IdeaItemUrlApp i where i.appId = ?1 and i.idea.securityLevel = ?2 and i.id ="
				+ " (select min(j.id) from IdeaItemUrlApp j where j.appId = ?1 and j.idea = i.idea) order by i.id", index,
				appId, securityLevel.getValue());
	}
}
