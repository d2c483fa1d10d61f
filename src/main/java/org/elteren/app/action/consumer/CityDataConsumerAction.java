/*
 * Two consumer endpoints return data for a city whose id is bound through setCityId: the
 * applications in that city, and the users who collaborated on them. Both fix the security level
 * at PUBLIC, pass the link domain and page with the inherited start and size. Both write their
 * result through outputAppListForStream.
 */
package org.elteren.app.action.consumer;

import java.util.List;

import org.elteren.app.logic.consumer.ApplicationConsumerApi;
import org.elteren.app.logic.consumer.ApplicationUserConsumerApi;
import org.elteren.common.api.entity.ApiApplication;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;

public class CityDataConsumerAction extends AbstractConsumerAction {
  
  private static final long serialVersionUID = -2706845247420890385L;
  /**
   * Defaults to 0 when no cityId is set.
   */
  private int cityId;
  
  @Autowired
  private ApplicationConsumerApi applicationConsumerApiLogic;
  @Autowired
  private ApplicationUserConsumerApi userConsumerApiLogic;
  
  public void getAppListByCityId() {
    
    List<ApiApplication> apiAppList = 
        applicationConsumerApiLogic.getApplicationListByCityId(cityId, SecurityLevel.PUBLIC, getConsumerRequestEntityParts(), 
            getSortField(), SortOrder.getValue(getSortOrder()), getLinkDomain(), getStart(), getSize());
        
    super.outputAppListForStream(apiAppList);
  }
  
  public void getAppCollaboratorsByCityId() {
    
    List<ApiUser> userList = 
        userConsumerApiLogic.getCollaboratedAppsUsersByCityId(cityId, SecurityLevel.PUBLIC, getLinkDomain(), getConsumerRequestEntityParts(), getStart(), getSize());
        
    super.outputAppListForStream(userList);
  }

  public int getCityId() {
    return cityId;
  }

  public void setCityId(int cityId) {
    this.cityId = cityId;
  }
}
