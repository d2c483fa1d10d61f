/*
 * Reads users' ratings of applications, matched through the app and user associations. Ratings can
 * be fetched for one app and user, listed per application or per user in a caller-chosen order, or
 * filtered by preference type with newest updates first.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.ApplicationPreference;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SortOrder;

/**
 * ユーザのアプリケーションへの評価の読み書き
 */
public class ApplicationPreferenceAccessor extends AbstractAccessor<ApplicationPreference> {

	public ApplicationPreferenceAccessor() {
		super(ApplicationPreference.class);
	}

	public ApplicationPreference findByUserId(long appId, long userId) {
		return first("select p from ApplicationPreference p where p.app.id = ?1 and p.user.id = ?2", appId, userId);
	}

	public ApplicationPreference findByUserId(long appId, Long userId) {
		// A null user id returns null without running a query; otherwise the id is unboxed and the
		// long overload is called.
		return userId == null ? null : findByUserId(appId, userId.longValue());
	}

	public List<ApplicationPreference> findListByAppId(long appId) {
		return list("select p from ApplicationPreference p where p.app.id = ?1 order by p.id", new Index(), appId);
	}

	public List<ApplicationPreference> findApplicationPreferencesByApp(long appId, String field, SortOrder order,
			Index index) {
		// The caller supplies the sort field, which is passed to orderBy with the alias p.
		return list("select p from ApplicationPreference p where p.app.id = ?1" + orderBy("p", field, order), index, appId);
	}

	public List<ApplicationPreference> findListByUserId(long userId, String field, SortOrder order, Index index) {
		return list("select p from ApplicationPreference p where p.user.id = ?1" + orderBy("p", field, order), index,
				userId);
	}

	/**
	 * その種類 (PreferenceType の値) の評価
	 */
	public List<ApplicationPreference> findListByAppId(long appId, String type, Index index) {
		// The type string goes through PreferenceType.getValue before binding, so the query
		// compares against that converted value rather than the raw string.
		return list("select p from ApplicationPreference p where p.app.id = ?1 and p.type = ?2 order by p.updateDate desc",
				index, appId, PreferenceType.getValue(type));
	}
}
