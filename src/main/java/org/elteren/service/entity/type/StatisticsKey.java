package org.elteren.service.entity.type;

/**
 * 統計の項目
 */
public enum StatisticsKey {
	USER_COUNT
}
