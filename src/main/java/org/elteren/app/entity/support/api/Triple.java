/*
 * Carries a subject, property and object read from a work's JSON file. The object is typed Object,
 * so any parsed value can be stored.
 */
package org.elteren.app.entity.support.api;

/**
 * ワークのJSONファイルから読んだ主語・述語・目的語の組
 */
public class Triple {

	private String subject;
	private String property;
	private Object object;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
