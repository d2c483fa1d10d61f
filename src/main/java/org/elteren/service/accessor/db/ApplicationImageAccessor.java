/*
 * Keeps one image row per application. merge loads the existing row and changes only its image, or
 * creates a new row for the application when none is found.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.ApplicationImage;

/**
 * アプリケーションの画像の読み書き
 */
public class ApplicationImageAccessor extends AbstractAccessor<ApplicationImage> {

	public ApplicationImageAccessor() {
		super(ApplicationImage.class);
	}

	public ApplicationImage findByAppId(long appId) {
		return first("select i from ApplicationImage i where i.appId = ?1", appId);
	}

	/**
	 * アプリケーションの画像を置き換える (なければ追加する)
	 */
	public ApplicationImage merge(long appId, String image) {
		ApplicationImage applicationImage = findByAppId(appId);
		if (applicationImage == null) {
			applicationImage = new ApplicationImage();
			// Only a new row needs the application id set, because a row found by findByAppId
			// already has it.
			applicationImage.setAppId(appId);
		}
		applicationImage.setImage(image);
		return merge(applicationImage);
	}
}
