/*
 * Looks up a page of ids of users who collaborate on applications in a given city, filtered by
 * work security level and work domain, with start and size wrapped in an Index. It then turns
 * those ids into ApiUser objects through the inherited getApiUserList, using USERLINKDATA. It
 * keeps no per-request state, unlike ApplicationConsumerApi.
 */
package org.elteren.app.logic.consumer;

import java.util.List;

import org.elteren.app.consumer.logic.ApplicationUserConsumerApiLogic;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.common.entity.type.LinkSystem;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ApplicationUserConsumerApi extends AbstractConsumerApi {

	@Autowired
	private ApplicationUserConsumerApiLogic consumerAppLogic;

	public List<ApiUser> getCollaboratedAppsUsersByCityId(long cityId, SecurityLevel workSecurityLevel,
			String workDomain, List<ConsumerRequestEntityPart> entityParts, int start, int size) {

		List<Long> userIdList = consumerAppLogic.getCollaboratedAppsUserIdsByCityId(cityId, workSecurityLevel,
				workDomain, new Index(start, size));

		return super.getApiUserList(userIdList, LinkSystem.USERLINKDATA, entityParts);
	}

}
