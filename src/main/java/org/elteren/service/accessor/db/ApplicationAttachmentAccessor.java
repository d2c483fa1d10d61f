/*
 * Finds an application's attachments by combinations of application id, referring id, file type
 * and file source. The single lookup uses first; the list lookups use a fresh Index and sort by
 * id.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.ApplicationAttachment;
import org.elteren.service.entity.param.Index;

/**
 * アプリケーションの添付ファイルの読み書き
 */
public class ApplicationAttachmentAccessor extends AbstractAccessor<ApplicationAttachment> {

	public ApplicationAttachmentAccessor() {
		super(ApplicationAttachment.class);
	}

	public ApplicationAttachment findAttachment(long appId, long referId, String type, String source) {
		// All four conditions must match, and type and source are compared as plain strings.
		return first("select a from ApplicationAttachment a where a.appId = ?1 and a.referId = ?2"
				+ " and a.attachmentFileType = ?3 and a.attachmentFileSource = ?4", appId, referId, type, source);
	}

	public List<ApplicationAttachment> findAttachments(long appId, String type, String source) {
		// Applies the same filter as findAttachment but without the referId condition, and returns
		// the matching rows ordered by id.
		return list("select a from ApplicationAttachment a where a.appId = ?1 and a.attachmentFileType = ?2"
				+ " and a.attachmentFileSource = ?3 order by a.id", new Index(), appId, type, source);
	}

	public List<ApplicationAttachment> findAttachmentsByApplicationId(long appId) {
		return list("select a from ApplicationAttachment a where a.appId = ?1 order by a.id", new Index(), appId);
	}

	public List<ApplicationAttachment> findAttachmentsByApplicationIdAndType(long appId, String type) {
		// Filters by file type only, whatever the source.
		return list("select a from ApplicationAttachment a where a.appId = ?1 and a.attachmentFileType = ?2 order by a.id",
				new Index(), appId, type);
	}
}
