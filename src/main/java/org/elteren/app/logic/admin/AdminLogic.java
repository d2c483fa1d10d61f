package org.elteren.app.logic.admin;

import java.util.ArrayList;
import java.util.List;

import org.elteren.entity.search.indexer.executor.SearchIndexCreatorLogicExecutor;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;
import org.springframework.stereotype.Component;

@Component
public class AdminLogic {
	
    /**
     * Page size for each fetch-and-index round.
     */
    private static final int UPDATE_INDEX_LIMIT = 1000;
	
	private ApplicationAccessor getApplicationAccessor() {
		return new ApplicationAccessor();
	}
	
    /**
     * Reindexes every public app in pages ordered by id. The total is counted once, up front. With
     * 2500 apps, pages start at 0, 1000 and 2000, and the loop ends when the fetched count reaches
     * 2500, or at an empty page when apps were deleted or made private meanwhile.
     */
    public void updateAppKeywordSearchIndex() {
        int totalNoOfRecords = getApplicationAccessor().getAllApplicationCount(SecurityLevel.PUBLIC, "id", SortOrder.ASCENDING);
        int aqquiredNoOfRecords = 0;
        boolean notFinished = true;
        int start = 0;
        while (notFinished) {
            List<Application> publicApps = getApplicationAccessor().getAllApplications(SecurityLevel.PUBLIC, "id",
                    SortOrder.ASCENDING, new Index(start, AdminLogic.UPDATE_INDEX_LIMIT));
            List<Long> appIds = getAppIds(publicApps);
            // Each page is pushed to the search index before the next page is fetched.
            SearchIndexCreatorLogicExecutor.updateSearchIndex(SystemEntityType.APP, appIds);
            aqquiredNoOfRecords += publicApps.size();
            if (publicApps.isEmpty() || totalNoOfRecords <= aqquiredNoOfRecords) {
                notFinished = false;
            } else {
                start += AdminLogic.UPDATE_INDEX_LIMIT;
            }
        }
    }
    
    private List<Long> getAppIds(List<Application> apps) {
        List<Long> ids = new ArrayList<Long>();
        if (apps != null && apps.size() > 0) {
            for (Application app : apps) {
                ids.add(app.getId());
            }
        }
        return ids;
    }
}
