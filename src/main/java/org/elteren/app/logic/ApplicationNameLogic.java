/*
 * A Spring component that finds application names matching a keyword. It uses a new
 * ApplicationNameAccessor and forwards the sort order and index.
 */
package org.elteren.app.logic;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.ApplicationNameAccessor;
import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.stereotype.Component;

@Component
public class ApplicationNameLogic {
	
	public List<ApplicationName> getAppNameListByName(String keyWord, SortOrder sortOrder, Index index) {
		// A null, empty or whitespace-only keyword skips the query and leaves the result null.
		List<ApplicationName> appNames = null;
		if(StringUtils.isNotBlank(keyWord)) {
			ApplicationNameAccessor appNameAccessor = new ApplicationNameAccessor();
			appNames = appNameAccessor.findByApplicationName(keyWord, sortOrder, index);
		}
		return appNames;
	}
}
