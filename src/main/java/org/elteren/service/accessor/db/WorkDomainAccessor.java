/*
 * Finds the row that publishes a work to a domain, matching both the work id and the domain id.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.WorkDomain;

/**
 * ワークの公開ドメインの読み込み
 */
public class WorkDomainAccessor extends AbstractAccessor<WorkDomain> {

	public WorkDomainAccessor() {
		super(WorkDomain.class);
	}

	public WorkDomain findByWorkIdAndDomain(long workId, String domainId) {
		return first("select d from WorkDomain d where d.workId = ?1 and d.domainId = ?2", workId, domainId);
	}
}
