/*
 * Carries one file of a work: its id, resource name, file type, version, download count, creator,
 * creation time and delete flag. All are plain properties with no checks.
 */
package org.elteren.app.entity.result.linkwork;
import java.util.Date;

/**
 * ワークのファイル
 */
public class LinkWorkFile {

	/**
	 * The work id is kept here as a string.
	 */
	private String workId;
	private String resource;
	private String fileType;
	/**
	 * Primitive ints read 0 when never set.
	 */
	private int version;
	private int downloadCount;
	private long creatorId;
	private Date createDate;
	/**
	 * Null until set.
	 */
	private String deleteFlag;

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
