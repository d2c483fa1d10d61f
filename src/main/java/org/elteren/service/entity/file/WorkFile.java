/*
 * Read-only view of one file: exists is true only for a regular file, and open returns a stream
 * that the caller must close.
 */
package org.elteren.service.entity.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * LinkData のサイトがデータフォルダに書いたワークのファイル
 */
public class WorkFile {

	private final File file;

	public WorkFile(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public boolean exists() {
		return file.isFile();
	}

	public InputStream open() throws IOException {
		return new FileInputStream(file);
	}
}
