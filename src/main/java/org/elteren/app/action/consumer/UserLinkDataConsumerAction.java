/*
 * Consumer endpoints for a user's applications and counts. The list endpoints choose applications
 * by id, by owner, by collaboration or by preference. Most of them also pass the login user's
 * account along with the target account, and all of them use the inherited paging and sort
 * getters. The count endpoints put one ApiCount into a list so it goes out through
 * outputAppListForStream like the lists.
 */
package org.elteren.app.action.consumer;

import java.util.ArrayList;
import java.util.List;

import org.elteren.app.logic.consumer.ApplicationConsumerApi;
import org.elteren.common.api.entity.ApiApplication;
import org.elteren.common.api.entity.ApiCount;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;

public class UserLinkDataConsumerAction extends AbstractConsumerAction {
  
  private static final long serialVersionUID = -5680325984307389841L;
  
  @Autowired
  private ApplicationConsumerApi appConsumerApiLogic;
  
  public void getAppsByItsIds() {
    
    List<ApiApplication> apiAppList = 
        appConsumerApiLogic.getApplicationsByItsIds(getAppIds(), getConsumerRequestEntityParts(), 
            getSortField(), SortOrder.getValue(getSortOrder()), getStart(), getSize());
        
    super.outputAppListForStream(apiAppList);
  }
  
  public void getAppsByItsIdsAndSecurityLevel() {
    
    List<ApiApplication> apiAppList = 
        appConsumerApiLogic.getApplicationsByItsIds(getAppIds(), SecurityLevel.getLevel(getSecurityLevel()), getConsumerRequestEntityParts(), 
            getSortField(), SortOrder.getValue(getSortOrder()), getStart(), getSize());
        
    super.outputAppListForStream(apiAppList);
  }
  
  public void getUserApplicationList() {
    
    List<ApiApplication> apiAppList = 
        appConsumerApiLogic.getUserApplicationList(getUserAccount(), getLoginUserAccount(), getConsumerRequestEntityParts(), 
            getSortField(), SortOrder.getValue(getSortOrder()), getStart(), getSize());
        
    super.outputAppListForStream(apiAppList);
  }
  
  public void getUserCollaboratedApplicationList() {
    
    List<ApiApplication> apiAppList = 
        appConsumerApiLogic.getUserCollaboratedApplicationList(getUserAccount(), SecurityLevel.PUBLIC, getConsumerRequestEntityParts(), 
            getStart(), getSize());
        
    super.outputAppListForStream(apiAppList);
  }
  
  public void getUserPreferApplicationList() {
    
    List<ApiApplication> apiAppList = 
        appConsumerApiLogic.getUserPreferredApplicationList(getUserAccount(), getLoginUserAccount(), getConsumerRequestEntityParts(),
            getSortField(), SortOrder.getValue(getSortOrder()), getStart(), getSize());
        
    super.outputAppListForStream(apiAppList);
  }
  
  public void getUserCreatedCollaboratedApplicationList() {
    
    List<ApiApplication> apiAppList = 
        appConsumerApiLogic.getUserCreatedCollaboratedApplicationList(getUserAccount(), getLoginUserAccount(), getConsumerRequestEntityParts(),
            getSortField(), SortOrder.getValue(getSortOrder()), getStart(), getSize());
        
    super.outputAppListForStream(apiAppList);
  }
  
  public void getUserAppMainCount() {
    
    // A one-element list, so the count can go through the list output method.
    List<ApiCount> list = new ArrayList<ApiCount>();
    
    ApiCount count = new ApiCount();
    // A single query gives the number of applications the user created or collaborated on, for the
    // login user.
    int createdCollaboratedCount = 
        appConsumerApiLogic.getCreatedAndCollaboratedApplicationListCount(getUserAccount(), getLoginUserAccount());
    count.setMainCount(createdCollaboratedCount);
    list.add(count);
    
    super.outputAppListForStream(list);
  }
  
  public void getUserAppAllCounts() {
    
    List<ApiCount> list = new ArrayList<ApiCount>();
    
    ApiCount count = new ApiCount();
    // The created-or-collaborated count is queried once and stored in two fields, mainCount and
    // createdCollaboratedCount. The preferred count is a second query.
    int createdCollaboratedCount = 
        appConsumerApiLogic.getCreatedAndCollaboratedApplicationListCount(getUserAccount(), getLoginUserAccount());
    int preferredCount = 
         appConsumerApiLogic.getUserPreferredApplicationListCount(getUserAccount(), getLoginUserAccount());
    count.setPreferredCount(preferredCount);
    count.setMainCount(createdCollaboratedCount);
    count.setCreatedCollaboratedCount(createdCollaboratedCount);
    list.add(count);
    
    // The response is a one-element list holding all three counts.
    super.outputAppListForStream(list);
  }
}
