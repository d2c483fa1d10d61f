/*
 * Reads library files, either one matched by name, version and type together, or all files of one
 * type in a caller-chosen order.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.LibraryFile;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * 公開ライブラリの読み込み
 */
public class LibraryFileAccessor extends AbstractAccessor<LibraryFile> {

	public LibraryFileAccessor() {
		super(LibraryFile.class);
	}

	public LibraryFile find(String name, String version, String type) {
		return first("select l from LibraryFile l where l.name = ?1 and l.version = ?2 and l.type = ?3", name, version, type);
	}

	public List<LibraryFile> findListByType(String type, String field, SortOrder order) {
		// Uses a fresh Index rather than one from the caller, and passes the field and direction
		// to orderBy.
		return list("select l from LibraryFile l where l.type = ?1" + orderBy("l", field, order), new Index(), type);
	}
}
