/*
 * Checked exception that ThumbNail throws when data cannot be read as an image or the PNG cannot
 * be written.
 */
package org.elteren.service.util;

/**
 * 画像として読めないデータ
 */
public class ImageNotFoundException extends Exception {

	private static final long serialVersionUID = -3019626003360566219L;

	public ImageNotFoundException(String message) {
		super(message);
	}
}
