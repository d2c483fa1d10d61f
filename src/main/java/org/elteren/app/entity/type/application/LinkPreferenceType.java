package org.elteren.app.entity.type.application;

public enum LinkPreferenceType {
	LIKE,UNLIKE;
	
	/**
	 * Compares against the constant name, ignoring case. Returns null for no match or null.
	 */
	public static LinkPreferenceType getValue(String type){
		for(LinkPreferenceType referType:values()){
			if(referType.toString().equalsIgnoreCase(type)){
				return referType;
			}
		}
		return null;
	}
}
