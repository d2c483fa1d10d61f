/*
 * Lists the eight file kinds a work can have, by name.
 */
package org.elteren.service.entity.type;

/**
 * ワークのファイル種別
 */
public enum FileType {
	USER, USER_EXCEL, TEMPLATE, TEMPLATE_EXCEL, TURTLE, KML, HTML, JSON
}
