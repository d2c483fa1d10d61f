/*
 * Entity kinds for the search index; APP is the only one.
 */
package org.elteren.service.entity.type;

/**
 * 検索インデックスの対象
 */
public enum SystemEntityType {
	APP
}
