/*
 * Copy of an attachment of a deleted application: the application id, a refer id, a URL, a version
 * number, and the file type and source as text.
 */
package org.elteren.service.entity.db;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 削除したアプリケーションの添付ファイルの控え
 */
@Entity
@Table(name = "delete_application_attachment")
public class DeleteApplicationAttachment {

	/**
	 * The id has no generator, so the caller assigns it before persisting; left unset it is stored
	 * as 0, and a second copy with the same id would clash on the primary key.
	 */
	@Id
	private long id;

	private long appId;

	private long referId;

	private String url;

	/**
	 * A long number here, unlike the string version field in LibraryFile.
	 */
	private long version;

	private String attachmentFileType;

	private String attachmentFileSource;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public long getReferId() {
		return referId;
	}

	public void setReferId(long referId) {
		this.referId = referId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public String getAttachmentFileType() {
		return attachmentFileType;
	}

	public void setAttachmentFileType(String attachmentFileType) {
		this.attachmentFileType = attachmentFileType;
	}

	public String getAttachmentFileSource() {
		return attachmentFileSource;
	}

	public void setAttachmentFileSource(String attachmentFileSource) {
		this.attachmentFileSource = attachmentFileSource;
	}
}
