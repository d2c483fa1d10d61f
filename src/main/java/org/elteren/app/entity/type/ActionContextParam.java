/*
 * Holds action-context parameter keys; PAGE_LANG exposes the string key "pageLang" through
 * getParam.
 */
package org.elteren.app.entity.type;

import org.elteren.app.annotation.LinkdataIdentical;

@LinkdataIdentical
public enum ActionContextParam {
	PAGE_LANG("pageLang");
	
	String param;
	
	private ActionContextParam(String param){
		this.param=param;
	}
	
	public String getParam(){
		return this.param;
	}
}
