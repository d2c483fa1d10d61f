/*
 * Carries an idea linked to an application, for display. It holds a typed id, a name and
 * description, the creating user, the last update time and a popularity number, all as plain
 * properties.
 */
package org.elteren.app.entity.result;

import java.util.Date;

import org.elteren.app.entity.param.IdeaId;

/**
 * アプリケーションに関連するアイデア
 */
public class LinkIdea {

	private IdeaId ideaId;
	private String ideaName;
	private String description;
	/**
	 * A full LinkUser, so its getName gives the language-resolved display name of the creator.
	 */
	private LinkUser createdUser;
	private Date lastUpdatedDate;
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int popularity;

	public IdeaId getIdeaId() {
		return ideaId;
	}

	public void setIdeaId(IdeaId ideaId) {
		this.ideaId = ideaId;
	}

	public String getIdeaName() {
		return ideaName;
	}

	public void setIdeaName(String ideaName) {
		this.ideaName = ideaName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public LinkUser getCreatedUser() {
		return createdUser;
	}

	public void setCreatedUser(LinkUser createdUser) {
		this.createdUser = createdUser;
	}

	public Date getLastUpdatedDate() {
		return lastUpdatedDate;
	}

	public void setLastUpdatedDate(Date lastUpdatedDate) {
		this.lastUpdatedDate = lastUpdatedDate;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}
}
