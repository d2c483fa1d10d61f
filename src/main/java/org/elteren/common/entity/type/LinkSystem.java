/*
 * Names the two LinkData sites; ApiUserHelper picks its user page base URL by this value.
 */
package org.elteren.common.entity.type;

/**
 * LinkData のサイト
 */
public enum LinkSystem {
	APPLINKDATA, USERLINKDATA
}
