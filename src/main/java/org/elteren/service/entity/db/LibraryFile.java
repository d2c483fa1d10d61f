/*
 * Catalogue entry for a library: name, version, type, display label, path, description and a
 * display order number. Every field except the generated id and the int order is free text, so
 * nothing here checks the format of the version or path.
 */
package org.elteren.service.entity.db;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * アプリケーションに添付できる公開ライブラリ
 */
@Entity
@Table(name = "library_file")
public class LibraryFile {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private String name;

	/**
	 * Held as a string, so versions compare as text; for example, "10" sorts before "9" when
	 * ordered by this column.
	 */
	private String version;

	private String type;

	private String label;

	private String path;

	private String description;

	/**
	 * A plain int with default 0, so entries left unordered all share 0, and ties need another key
	 * to sort in a fixed order.
	 */
	private int showOrder;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(int showOrder) {
		this.showOrder = showOrder;
	}
}
