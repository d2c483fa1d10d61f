/*
 * Lists the five kinds of user file an application has.
 */
package org.elteren.service.entity.type;

/**
 * アプリケーションのユーザファイル
 */
public enum ApplicationUserFileType {
	JS, CSS, HTML, RESULT, READ_ME
}
