package org.elteren.app.consumer.logic;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.annotations.Transactional;

import org.elteren.app.logic.ApplicationUserLogic;
import org.elteren.service.entity.db.ApplicationUser;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This class contains all special logic to support User Application List from Consumer aspect
 * using ApplicationUserLogic.
 * 
 */
@Component
public class ApplicationUserConsumerApiLogic{
	
	@Autowired private ApplicationUserLogic appUserLogic;
	
	/**
	 * Find the user ids of collaborators of apps linked with works in City
	 * @param cityId
	 * @param securityLevel
	 * @param domainId
	 * @param index 
	 * @return
	 */
	@Transactional
	public List<Long> getCollaboratedAppsUserIdsByCityId(long cityId, SecurityLevel securityLevel, String domainId, Index index) {
		// Returns null, not an empty list, when no collaborators are found. The caller's index is
		// not passed on. A user who collaborates on several apps appears once per app.
		List<Long> linkUserIds = null;
		List<ApplicationUser> appUsers = appUserLogic.getCollaboratedAppUsersByCityId(cityId, securityLevel, domainId, new Index());
		if (appUsers != null && appUsers.size() > 0) {
			linkUserIds = new ArrayList<>();
			for (ApplicationUser appUser : appUsers) {
				linkUserIds.add(appUser.getUser().getId());
			}
		}
		return linkUserIds;
	}
}
