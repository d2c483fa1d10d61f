/*
 * Lists the two schemes a login provider may authenticate with, OpenID or OAuth.
 */
package org.elteren.common.entity.type;

/**
 * ログインプロバイダの認証方式
 */
public enum LoginProviderType {
	OPENID, OAUTH
}
