/*
 * Builds WorkFile handles for a work's files under the data root. The class is static-only.
 */
package org.elteren.service.accessor.file;

import java.io.File;

import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.util.ServiceProperties;

/**
 * LinkData のサイトがデータフォルダ (works/ワークID/種類/) に書いたワークのファイルを読む。JSON ファイルは拡張子を除いたリソース名で指定する
 */
public final class FileAccessor {

	private FileAccessor() {
	}

	public static WorkFile getWorkFile(long workId, String fileName, FileType type) {
		// ".json" is added before getName strips directories, so the JSON resource "dir/data" of
		// work 4 becomes works/4/<lower-cased type>/data.json. Other types keep the name as given.
		String name = FileType.JSON == type ? fileName + ".json" : fileName;
		return new WorkFile(new File(ServiceProperties.getDataRoot(), "works/" + workId + "/" + type.toString().toLowerCase() + "/" + new File(name).getName()));
	}
}
