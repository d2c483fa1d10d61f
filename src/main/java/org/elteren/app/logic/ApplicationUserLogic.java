/*
 * A Spring component that gathers the users of public applications that use the works of a given
 * city. The path runs from city to works, works to application ids, ids to public applications
 * sorted by id, and then to each application's users. removeDuplicates then keeps one entry per
 * user id.
 */
package org.elteren.app.logic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.ApplicationWorkFileAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationUser;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ApplicationUserLogic {

	@Autowired
	private WorkLogic workLogic;
	
	public List<ApplicationUser> getCollaboratedAppUsersByCityId(long cityId, SecurityLevel sequrityLevel, String domainId, Index index) {
		List<ApplicationUser> convertedAppUserList = null;
		// Works are fetched with a default Index, so the caller's index applies only to the
		// application query.
		List<Work> workList = workLogic.getLinkWorkListByCityId(cityId, sequrityLevel, domainId, new Index());
		if(workList != null && workList.size() > 0) {
			List<Long> workIds = new ArrayList<Long>();
			for(Work work : workList) {
				workIds.add(work.getId());
			}
			List<Long> appIdList = getApplicationWorkFileAccessor().getApplicationIdListByWorkIdList(workIds, new Index());
			List<Application> appList = getApplicationAccesor().getPublicApplicationsByIds(appIdList, "id", SortOrder.ASCENDING, index);
			if(appList != null && appList.size() > 0) {
				// A LinkedHashSet keeps application order and drops ApplicationUser entries that
				// are equal as objects. Entries for the same user that are not equal are left for
				// removeDuplicates.
				Set<ApplicationUser> appUserList = new LinkedHashSet<ApplicationUser>();
				for(Application app : appList) {
					Set<ApplicationUser> appUsers = app.getApplicationUsers();
					appUserList.addAll(appUsers);
				}
				convertedAppUserList = new ArrayList<>(appUserList);
				convertedAppUserList = removeDuplicates(convertedAppUserList);
			}
		}
		// Returns null when the city has no works or no public application uses them.
		return convertedAppUserList;
	}
	
	/**
	 * Keeps the first entry for each user id, in input order, by scanning every kept entry for
	 * each element, which makes it quadratic in list size. For example, user ids 5, 7, 5 yield 5,
	 * 7. Null or empty input is returned as given.
	 */
	public List<ApplicationUser> removeDuplicates(List<ApplicationUser> duplicateList) {
		List<ApplicationUser> noDuplicateList = new ArrayList<ApplicationUser>();
		if(duplicateList != null && duplicateList.size() > 0) {
			Iterator<ApplicationUser> duplicateIt = duplicateList.iterator();
		    Iterator<ApplicationUser> noDuplicateIt;
		    
		    boolean found = false;
		    while(duplicateIt.hasNext()) {
				found = false;
				ApplicationUser duplicateAppUser = duplicateIt.next();
				noDuplicateIt = noDuplicateList.iterator();
				while(noDuplicateIt.hasNext()) {
					ApplicationUser noDuplicateUser = noDuplicateIt.next();
					if(duplicateAppUser.getUser().getId() == noDuplicateUser.getUser().getId()) {
						found = true;
						break;
					} 
				}
				if (found == false) {
					noDuplicateList.add(duplicateAppUser);
				}
			}
			return noDuplicateList;
		}
		return duplicateList;
	}
	
	/**
	 * Each call creates a new accessor instead of using a Spring-injected one.
	 */
	private ApplicationWorkFileAccessor getApplicationWorkFileAccessor() {
		return new ApplicationWorkFileAccessor();
	}

	private ApplicationAccessor getApplicationAccesor() {
		return new ApplicationAccessor();
	}
}
