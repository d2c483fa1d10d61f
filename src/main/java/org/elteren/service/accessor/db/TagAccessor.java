/*
 * Looks up the tag tied to a city id and returns the first match from first.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.Tag;

/**
 * ワークのタグの読み込み
 */
public class TagAccessor extends AbstractAccessor<Tag> {

	public TagAccessor() {
		super(Tag.class);
	}

	/**
	 * その都市を表すタグ
	 */
	public Tag findByCityId(long cityId) {
		return first("select t from Tag t where t.cityId = ?1", cityId);
	}
}
