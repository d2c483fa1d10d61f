/*
 * Like or unlike preference; getValue matches the constant name ignoring case and returns null for
 * anything else.
 */
package org.elteren.app.entity.type.application;

public enum LinkPreferenceType {
	LIKE,UNLIKE;
	
	public static LinkPreferenceType getValue(String type){
		for(LinkPreferenceType preferenceType:values()){
			if(preferenceType.toString().equalsIgnoreCase(type)){
				return preferenceType;
			}
		}
		return null;
	}
}
