/*
 * Wraps a single File and offers its name, read and write streams, and deletion. The caller owns
 * each returned stream and must close it.
 */
package org.elteren.service.entity.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * データフォルダにあるアプリケーションのファイル
 */
public class AppFile {

	private final File file;

	public AppFile(File file) {
		this.file = file;
	}

	public String getFileName() {
		return file.getName();
	}

	public InputStream open() throws IOException {
		return new FileInputStream(file);
	}

	/**
	 * ファイルを作り (あれば空にして) 書き込み用に開く
	 */
	public OutputStream create() throws IOException {
		// Parent folders are created first so FileOutputStream does not fail on a new path. The
		// mkdirs result is ignored; if the folder is still missing, the open throws.
		file.getParentFile().mkdirs();
		return new FileOutputStream(file);
	}

	/**
	 * @return 削除した場合はtrue
	 */
	public boolean delete() {
		return file.delete();
	}
}
