/*
 * Lists three kinds of application file: user, asset and result.
 */
package org.elteren.service.entity.type;

/**
 * アプリケーションのファイル種別
 */
public enum AppFileType {
	USER, ASSET, RESULT
}
