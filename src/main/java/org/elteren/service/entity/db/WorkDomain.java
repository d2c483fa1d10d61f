/*
 * JPA entity for work_domain, recording a domain id for a work together with a status and a
 * security level string of its own.
 */
package org.elteren.service.entity.db;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.elteren.service.entity.type.WorkDomainStatus;

/**
 * ワークの公開ドメイン
 */
@Entity
@Table(name = "work_domain")
public class WorkDomain {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private long workId;

	private String domainId;

	/**
	 * Stored by enum name, so the column holds the text ACCEPT. Renaming a WorkDomainStatus
	 * constant would leave existing rows unmappable, while adding constants does not affect them.
	 */
	@Enumerated(EnumType.STRING)
	private WorkDomainStatus status;

	/**
	 * Separate from Work's securityLevel, so a domain entry can carry a level that differs from
	 * the work's own.
	 */
	private String securityLevel;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public WorkDomainStatus getStatus() {
		return status;
	}

	public void setStatus(WorkDomainStatus status) {
		this.status = status;
	}

	public String getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}
}
