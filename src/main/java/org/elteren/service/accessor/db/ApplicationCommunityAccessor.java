/*
 * Reads an application's community posts: by primary key, by the combination of community,
 * category and application, or as a list for one application using the caller's Index.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.ApplicationCommunity;
import org.elteren.service.entity.param.Index;

/**
 * アプリケーションのコミュニティへの投稿の読み書き
 */
public class ApplicationCommunityAccessor extends AbstractAccessor<ApplicationCommunity> {

	public ApplicationCommunityAccessor() {
		super(ApplicationCommunity.class);
	}

	public ApplicationCommunity findById(Long id) {
		// Delegates to the inherited find with the boxed id.
		return find(id);
	}

	public ApplicationCommunity getApplicationCommunity(long communityId, long communityCategoryId, long appId) {
		// The three ids together pick the post, and first returns a single row even if several
		// rows match.
		return first("select c from ApplicationCommunity c where c.communityId = ?1 and c.communityCategoryId = ?2"
				+ " and c.appId = ?3", communityId, communityCategoryId, appId);
	}

	public List<ApplicationCommunity> getApplicationCommunityListByAppId(long appId, Index index) {
		return list("select c from ApplicationCommunity c where c.appId = ?1 order by c.id", index, appId);
	}
}
