/*
 * Holds one JS or CSS file attached to an application. Its fields fall into groups: numeric ids
 * (id, referId), display text (name, label, description), location strings (path, url, source),
 * type and content, a version number and an updated flag. All members are plain properties, and
 * nothing here derives one value from another or checks them, so callers keep them consistent.
 */
package org.elteren.app.entity.result;

/**
 * アプリケーションに添付する JS / CSS ファイル
 */
public class LinkAttachmentFile {

	private long id;
	private long referId;
	private String name;
	private String label;
	private String description;
	private String path;
	private String url;
	private String source;
	private String type;
	private String content;
	/**
	 * A primitive long, so it reads 0 until set.
	 */
	private long version;
	/**
	 * A primitive flag, false until set.
	 */
	private boolean updated;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getReferId() {
		return referId;
	}

	public void setReferId(long referId) {
		this.referId = referId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}
}
