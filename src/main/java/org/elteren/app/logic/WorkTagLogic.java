/*
 * Finds the tag attached to a city and returns that tag's work-tag links, from which WorkLogic
 * collects work ids. A new accessor is created on each call.
 */
package org.elteren.app.logic;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.accessor.db.WorkTagAccessor;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.WorkTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.stereotype.Component;

@Component
public class WorkTagLogic {
	/**
	 * Returns null, not an empty list, when cityId has no tag. The single tag id is wrapped in a
	 * list because the accessor queries by a list of tag ids.
	 */
	public List<WorkTag> getWorkTagListByCityTagId(long cityId, SortOrder sortOrder, Index index) {
		Tag tag = getTagAccessor().findByCityId(cityId);
		if (tag != null) {
			List<Long> tagIds = new ArrayList<Long>();
			tagIds.add(tag.getId());
			
			return getWorkTagAccessor().getWorkTagsByTagIds(tagIds, sortOrder, index);
		}	
		return null;
	}
	
	private TagAccessor getTagAccessor() {
		return new TagAccessor();
	}
	
	private WorkTagAccessor getWorkTagAccessor() {
		return new WorkTagAccessor();
	}
}
