/*
 * JPA entity for idea_item_url_app, linking an Idea to an application by the numeric appId.
 */
package org.elteren.service.entity.db.idea.item;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.elteren.service.entity.db.idea.Idea;

/**
 * アイデアに挙げられたアプリケーション
 */
@Entity
@Table(name = "idea_item_url_app")
public class IdeaItemUrlApp {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	/**
	 * Eager many-to-one. Idea maps no collection back to these rows, so they are found by querying
	 * this entity, not by going through Idea.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private Idea idea;

	private long appId;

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

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}
}
