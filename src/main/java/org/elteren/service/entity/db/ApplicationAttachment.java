/*
 * Maps an attachment row for an application id. It holds a file name, a URL, a long version, a
 * referId and two descriptive strings for type and source, all as plain columns with no dates or
 * relations.
 */
package org.elteren.service.entity.db;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * アプリケーションに添付した JS / CSS ファイル
 */
@Entity
@Table(name = "application_attachment")
public class ApplicationAttachment {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private long appId;

	/**
	 * A plain long, not a relation, and 0 on a new instance, so 0 cannot be told apart from unset
	 * here.
	 */
	private long referId;

	private String fileName;

	private String url;

	/**
	 * Plain long column that this class never changes by itself.
	 */
	private long version;

	/**
	 * Both attachmentFileType and attachmentFileSource are free text, unlike the entities here
	 * that map such values to enums with EnumType.STRING.
	 */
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

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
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
