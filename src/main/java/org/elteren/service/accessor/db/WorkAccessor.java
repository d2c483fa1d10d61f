/*
 * Reads works by id, optionally limited to one domain; lists works from given ids at one security
 * level; and finds a work a user may see. The domain limit is the IN_DOMAIN fragment, an exists
 * test on WorkDomain whose parameter number is filled in by String.format to follow the query's
 * other parameters.
 */
package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;

/**
 * ワークの読み込み。ドメインを指定したときは、そのドメインに公開されたワークだけ
 */
public class WorkAccessor extends AbstractAccessor<Work> {

	public WorkAccessor() {
		super(Work.class);
	}

	/**
	 * %d becomes the positional number of the domain id; for example, format(IN_DOMAIN, 2) yields
	 * "d.domainId = ?2".
	 */
	private static final String IN_DOMAIN = " and exists (select d from WorkDomain d where d.workId = w.id and d.domainId = ?%d)";

	public Work findById(long id) {
		return find(id);
	}

	public Work findById(Long id) {
		return id == null ? null : find(id);
	}

	public Work findById(long id, String domainId) {
		return first("select w from Work w where w.id = ?1" + String.format(IN_DOMAIN, 2), id, domainId);
	}

	public Work findById(Long id, String domainId) {
		return id == null ? null : findById(id.longValue(), domainId);
	}

	public List<Work> findWorkListByworkIdList(List<Long> ids, SecurityLevel securityLevel, String field,
			SortOrder order, Index index) {
		// An empty id list returns a new empty list without querying.
		if (ids.isEmpty()) {
			return new ArrayList<Work>();
		}
		return list("select w from Work w where w.id in ?1 and w.securityLevel = ?2" + orderBy("w", field, order), index,
				ids, securityLevel.getValue());
	}

	public List<Work> findWorkListByworkIdList(List<Long> ids, SecurityLevel securityLevel, String field,
			SortOrder order, Index index, String domainId) {
		if (ids.isEmpty()) {
			return new ArrayList<Work>();
		}
		// The domain is parameter 3, because the ids take ?1 and the security level takes ?2.
		return list("select w from Work w where w.id in ?1 and w.securityLevel = ?2" + String.format(IN_DOMAIN, 3)
				+ orderBy("w", field, order), index, ids, securityLevel.getValue(), domainId);
	}

	/**
	 * 公開のワーク、またはユーザが作ったか共同編集者のワーク。どちらでもなければnull
	 */
	public Work getPublicOrUserAuthorizedWork(long id, Long userId) {
		// A null userId becomes -1L so that ?3 is still bound. ?3 is used twice, once for the
		// creator test and once for the WorkUser membership test.
		return first("select w from Work w where w.id = ?1 and (w.securityLevel = ?2 or w.creatorId = ?3"
				+ " or exists (select u from WorkUser u where u.workId = w.id and u.user.id = ?3))", id,
				SecurityLevel.PUBLIC.getValue(), userId == null ? -1L : userId);
	}
}
