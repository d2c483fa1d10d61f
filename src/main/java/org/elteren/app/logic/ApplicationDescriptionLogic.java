/*
 * A Spring component that searches application descriptions by keyword. It uses a fresh
 * ApplicationDescriptionAccessor and passes the sort order and paging index through unchanged.
 */
package org.elteren.app.logic;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.ApplicationDescriptionAccessor;
import org.elteren.service.entity.db.ApplicationDescription;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.stereotype.Component;

@Component
public class ApplicationDescriptionLogic {
	
	public List<ApplicationDescription> getAppDescriptionListByDescription(String keyword, SortOrder sortOrder, Index index) {
		// Stays null, rather than becoming an empty list, when the keyword is null, empty or
		// whitespace only, so callers must handle null.
		List<ApplicationDescription> appDescriptions = null;
		if(StringUtils.isNotBlank(keyword)) {
			ApplicationDescriptionAccessor appDescriptionAccessor = new ApplicationDescriptionAccessor();
			appDescriptions = appDescriptionAccessor.findByApplicationDescription(keyword, sortOrder, index);
		}
		return appDescriptions;
	}
}
