/*
 * JPA entity for idea_description: one large-object description per idea and language code. It
 * holds the owning side of the link that Idea.descriptions maps by idea.
 */
package org.elteren.service.entity.db.idea;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * アイデアの説明 (言語ごと)
 */
@Entity
@Table(name = "idea_description")
public class IdeaDescription {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	/**
	 * Setting this field is what attaches the row to an Idea. The eager fetch loads that Idea,
	 * which in turn eagerly loads its titles and descriptions.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private Idea idea;

	private String langCode;

	/**
	 * Large-object column for description text of any length.
	 */
	@Lob
	private String description;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
