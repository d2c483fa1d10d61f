/*
 * Kinds of relation between a user and an application, each with a lowercase string form.
 * getType(String) matches case-insensitively and returns null when nothing matches.
 */
package org.elteren.app.entity.type;

public enum UserAppType {
	CREATED("created"),
	COLLABORATED("collaborated"),
	PREFERRED("preferred"),
	FOLLOWING("following");
	
	private String type;
	
	private UserAppType(String type){
		this.type=type;
	}
	
	public String getType(){
		return this.type;
	}
	
	public static UserAppType getType(String type){
		for(UserAppType appType:values()){
			if(appType.getType().equalsIgnoreCase(type)){
				return appType;
			}
		}
		return null;
	}
}
