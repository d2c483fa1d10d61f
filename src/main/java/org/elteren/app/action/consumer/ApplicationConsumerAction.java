/*
 * Two consumer endpoints list applications for the requested work ids and write the list through
 * outputAppListForStream. The sort field, sort order, start and size come from inherited request
 * getters. One variant also passes a security level parsed from the request.
 */
package org.elteren.app.action.consumer;

import java.util.List;

import org.elteren.app.logic.consumer.ApplicationConsumerApi;
import org.elteren.common.api.entity.ApiApplication;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;

public class ApplicationConsumerAction extends AbstractConsumerAction {

  private static final long serialVersionUID = 6308907140815405151L;
  
  @Autowired
  private ApplicationConsumerApi appConsumerApiLogic;
  
  public void getApplicationListByWorkId() {
    
    // SortOrder.getValue turns the request's sort-order text into the enum; start and size page
    // the result.
    List<ApiApplication> apiAppList = 
        appConsumerApiLogic.getApplicationListByWorkId(getWorkIds(), getConsumerRequestEntityParts(), 
            getSortField(), SortOrder.getValue(getSortOrder()), getStart(), getSize());
        
    super.outputAppListForStream(apiAppList);
  }

  public void getApplicationListByWorkIdAndSecurityLevel() {
    
    // SecurityLevel.getLevel maps the request value to a level, and that level narrows the list.
    List<ApiApplication> apiAppList = 
        appConsumerApiLogic.getApplicationListByWorkId(getWorkIds(), SecurityLevel.getLevel(getSecurityLevel()),
            getConsumerRequestEntityParts(), getSortField(), SortOrder.getValue(getSortOrder()), getStart(), getSize());
        
    super.outputAppListForStream(apiAppList);
  }
}
