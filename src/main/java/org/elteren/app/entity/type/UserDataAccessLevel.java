/*
 * Public or private access level with a lowercase string form. The string lookup ignores case and
 * returns null for unknown or null input.
 */
package org.elteren.app.entity.type;

public enum UserDataAccessLevel {
	PUBLIC("public"),
	PRIVATE("private");
	
	private String type;
	
	private UserDataAccessLevel(String type){
		this.type=type;
	}
	
	public String getType(){
		return this.type;
	}
	
	public static UserDataAccessLevel getType(String type){
		for(UserDataAccessLevel accessLevel:values()){
			if(accessLevel.getType().equalsIgnoreCase(type)){
				return accessLevel;
			}
		}
		return null;
	}
}
