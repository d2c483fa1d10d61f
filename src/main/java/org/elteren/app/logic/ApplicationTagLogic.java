/*
 * A Spring component that finds application-tag links by tag name in two queries. It first matches
 * tags against the keyword, then fetches the links for those tag ids with the caller's sort order
 * and paging.
 */
package org.elteren.app.logic;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.AppTagAccessor;
import org.elteren.service.accessor.db.ApplicationAppTagAccessor;
import org.elteren.service.entity.db.AppTag;
import org.elteren.service.entity.db.ApplicationAppTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.stereotype.Component;

@Component
public class ApplicationTagLogic {
	
	public List<ApplicationAppTag> getAppTagsByTagName(String keyword, SortOrder sortOrder, Index index) {
		List<ApplicationAppTag> appTags = null;
		if(StringUtils.isNotBlank(keyword)) {
			AppTagAccessor appTagAccessor = new AppTagAccessor();
			// The tag search uses a fresh default Index, so the caller's index pages only the
			// second query.
			List<AppTag> appTagList = appTagAccessor.findByTagListTerm(keyword, new Index());
			// The result is null for a blank keyword or a null tag list. An empty tag list still
			// reaches findByTagIds, with no ids.
			if(appTagList != null) {
				List<Long> tagIds = new ArrayList<Long>();
				for(AppTag tag : appTagList) {
					tagIds.add(tag.getId());
				}
				ApplicationAppTagAccessor applicationAppTagAccessor = new ApplicationAppTagAccessor();
				appTags = applicationAppTagAccessor.findByTagIds(tagIds, sortOrder, index);
			}
		}
		return appTags;
	}
}
