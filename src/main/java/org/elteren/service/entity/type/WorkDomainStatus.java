/*
 * Domain states for a work; ACCEPT is the only constant.
 */
package org.elteren.service.entity.type;

/**
 * ワークのドメイン公開状態
 */
public enum WorkDomainStatus {
	ACCEPT
}
