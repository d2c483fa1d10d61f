/*
 * Forwards an API request through ProxyApiLogic and writes the outcome to the HTTP response as one
 * JSON object. A non-blank flag selects a custom call built from every request parameter.
 * Otherwise uri and specJson are sent and the content type comes from the spec. Success fills
 * "type", "status" and "result"; any exception is logged and only its message goes under "error".
 * The method returns null, and the written JSON is the whole reply.
 */
package org.elteren.app.action.api;

import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.app.action.AbstractAction;
import org.elteren.app.logic.ProxyApiLogic;
import org.elteren.common.util.LinkCommonStreamUtils;
import org.elteren.service.accessor.http.HttpResponse;
import org.springframework.beans.factory.annotation.Autowired;

public class ProxyApiAction extends AbstractAction {

  private static final long serialVersionUID = 6449599750792799432L;
  private static final Logger LOGGER = Logger.getLogger(ProxyApiAction.class);
  
  private String uri;
  private String specJson;
  private String flag;
  
  @Autowired
  private ProxyApiLogic proxyApiLogic;
  
  //---------------------------------------------------
  //-------------- Action Methods ---------------------
  //---------------------------------------------------
  
  public String response() {
    
    JSONObject result = new JSONObject();
    try {
      HttpResponse response = null;
      if (StringUtils.isNotBlank(flag)) {
        // This local string, built from the request parameters, is what the custom call receives;
        // the specJson field is not used in this branch.
        String specJson = getSpecJsonByReqParams();
        response = proxyApiLogic.customResponse(flag, specJson);
        result.put("type", "application/json");
      } else {
        response = proxyApiLogic.getResponse(uri, this.specJson);
        // The reported type comes from the spec, while the custom branch always reports
        // application/json.
        result.put("type", proxyApiLogic.getResponseContentType(this.specJson));
      }
      result.put("status", response.getStatusCode());
      result.put("result", response.getContent());
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      result.put("error", e.getMessage());
    }
    writeToOutputStream(result);
    return null;
  }
  
  private String getSpecJsonByReqParams() {
    
    StringBuilder sb = new StringBuilder();
    Map<String, String[]> map = getRequest().getParameterMap();
    for (Map.Entry<String, String[]> entry : map.entrySet()) {
      for (String value : entry.getValue()) {
        sb.append("&" + getUrlEncodedString(entry.getKey()) + "=" + getUrlEncodedString(value));
      }
    }
    // Every value of every parameter becomes an encoded key=value pair with a leading ampersand,
    // and the first ampersand is then dropped: a=[1,2], b=[x] gives "a=1&a=2&b=x". With no
    // parameters the result is empty. Encoding turns any ampersand inside a key or value into an
    // escape, so the one removed is always a separator.
    return sb.toString().replaceFirst("&", "");
  }
  
  private void writeToOutputStream(JSONObject result) {
    
    // Encoding and content type are set before the body is written.
    getResponse().setCharacterEncoding("UTF-8");
    getResponse().setContentType("application/json");
    
    writeToOutputStream(LinkCommonStreamUtils.stringToInputStream(result.toString()));
  }
  
  //---------------------------------------------------
  //------------ Getters and Setters ------------------
  //---------------------------------------------------
  
  public String getUri() {
    return uri;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }

  public String getSpecJson() {
    return specJson;
  }

  public void setSpecJson(String specJson) {
    this.specJson = specJson;
  }
  
  /**
   * @return the specs
   */
  public String getSpecs() {
    // Reads and writes the same specJson field as getSpecJson and setSpecJson, so a request may
    // use either parameter name.
    return specJson;
  }
  
  /**
   * @param specs the specs to set
   */
  public void setSpecs(String specs) {
    this.specJson = specs;
  }

  public String getFlag() {
    return flag;
  }

  public void setFlag(String flag) {
    this.flag = flag;
  }
}
