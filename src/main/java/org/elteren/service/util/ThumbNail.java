/*
 * Turns an image file or Base64 image text into PNG Base64 text, scaled where asked so the longer
 * side matches a given size. Input is decoded with ImageIO. resize draws onto a new ARGB image
 * with bilinear interpolation, and toBase64 writes PNG bytes and encodes them. A read or write
 * IOException, or data ImageIO finds no image in, is turned into ImageNotFoundException.
 */
package org.elteren.service.util;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Base64 (PNG) で保存する縮小画像
 */
public final class ThumbNail {

	private ThumbNail() {
	}

	/**
	 * 画像ファイルを長辺が size 以下になるよう縮小し、PNGのBase64にする (ファイルがなければ null: 画像なし)
	 */
	public static String getBase64(File file, int size) throws ImageNotFoundException {
		if (file == null) {
			return null;
		}
		BufferedImage image;
		try {
			image = ImageIO.read(file);
		} catch (IOException e) {
			throw new ImageNotFoundException(file + " : " + e.getMessage());
		}
		if (image == null) {
			throw new ImageNotFoundException("No image : " + file);
		}
		// Only shrinks: an 800x600 file with size 200 becomes 200x150, while a 150x100 file keeps
		// its size and is just re-encoded as PNG.
		int longer = Math.max(image.getWidth(), image.getHeight());
		return toBase64(longer > size ? resize(image, size) : image);
	}

	public static Dimension getDimensionByImageString(String base64) throws ImageNotFoundException {
		BufferedImage image = readBase64(base64);
		return new Dimension(image.getWidth(), image.getHeight());
	}

	/**
	 * 長辺が size になるよう拡大または縮小する
	 */
	public static String getResizedImageString(String base64, int size) throws ImageNotFoundException {
		return toBase64(resize(readBase64(base64), size));
	}

	private static BufferedImage readBase64(String base64) throws ImageNotFoundException {
		try {
			// The MIME decoder skips line breaks. A null string is decoded as empty, ImageIO finds
			// no image in it, and the result is ImageNotFoundException.
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64 == null ? "" : base64)));
			if (image == null) {
				throw new ImageNotFoundException("No image in the string");
			}
			return image;
		} catch (IOException e) {
			throw new ImageNotFoundException(e.getMessage());
		}
	}

	private static BufferedImage resize(BufferedImage image, int size) {
		// Scales by the longer side: 300x100 with size 60 gives a scale of 0.2 and 60x20. Math.max
		// keeps a thin side at least one pixel, so 1000x2 with size 100 gives 100x1, not 100x0.
		double scale = (double) size / Math.max(image.getWidth(), image.getHeight());
		int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
		int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
		// ARGB keeps any transparency in the source, and PNG output preserves it.
		BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = resized.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, null);
		// Frees the Graphics2D resources once drawing is finished.
		g.dispose();
		return resized;
	}

	private static String toBase64(BufferedImage image) throws ImageNotFoundException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return Base64.getEncoder().encodeToString(out.toByteArray());
		} catch (IOException e) {
			throw new ImageNotFoundException(e.getMessage());
		}
	}
}
