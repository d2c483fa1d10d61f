/*
 * Maps an application id, file name and file type to an AppFile under the data root. The private
 * constructor leaves only the static method.
 */
package org.elteren.service.accessor.file;

import java.io.File;

import org.elteren.service.entity.file.AppFile;
import org.elteren.service.entity.type.AppFileType;
import org.elteren.service.util.ServiceProperties;

/**
 * アプリケーションのファイルを、データフォルダの apps/アプリケーションID/種類/ に置く
 */
public final class AppFileAccessor {

	private AppFileAccessor() {
	}

	public static AppFile getAppFile(long appId, String fileName, AppFileType type) {
		// getName keeps only the last path part, so "x/a.png" for app 12 becomes
		// apps/12/<lower-cased type>/a.png.
		return new AppFile(new File(ServiceProperties.getDataRoot(), "apps/" + appId + "/" + type.toString().toLowerCase() + "/" + new File(fileName).getName()));
	}
}
