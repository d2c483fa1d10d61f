/*
 * JPA entity for idea_title: one title string per idea and language code. It owns the link that
 * Idea.titles reads through mappedBy.
 */
package org.elteren.service.entity.db.idea;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * アイデアの題名 (言語ごと)
 */
@Entity
@Table(name = "idea_title")
public class IdeaTitle {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	/**
	 * This field decides which Idea a title belongs to when it is saved. Loading a title also
	 * loads that Idea and, eagerly, all of its titles and descriptions.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private Idea idea;

	private String langCode;

	private String title;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Idea getIdea() {
		return idea;
	}

	public void setIdea(Idea idea) {
		this.idea = idea;
	}

	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
