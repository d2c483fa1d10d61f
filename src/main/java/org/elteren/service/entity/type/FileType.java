package org.elteren.service.entity.type;

/**
 * ワークのファイル種別
 */
public enum FileType {
	JSON, USER
}
