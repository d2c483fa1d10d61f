/*
 * Maps Creative Commons license variants to ids, short names, display labels and URL paths, and
 * resolves a stored id, name or URL back to a variant. Every lookup falls back to PUBLIC when
 * nothing matches. getLicenseUrl builds a deed link in the preferred language of the current
 * action context.
 */
package org.elteren.app.entity.type;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.common.util.LinkCommonUtils;
import org.elteren.service.entity.type.Language;

public enum LicenseType {
	/**
	 * OTHER has id -1 and an empty uri, so URL lookup never returns it, and its license URL is
	 * only the base URL plus the deed suffix.
	 */
	OTHER(-1,"other","other",""),
	PUBLIC(1,"public","Public Domain","publicdomain/zero/1.0/"),
	BY(2,"by","BY","licenses/by/3.0/"),
	BYSA(3,"by-sa","BY-SA","licenses/by-sa/3.0/"),
	BYNC(4,"by-nc","BY-NC","licenses/by-nc/3.0/"),
	BYNCSA(5,"by-nc-sa","BY-NC-SA","licenses/by-nc-sa/3.0/");
	
	public static final String CC_URL = "http://creativecommons.org/";
    public static final String LICENSES_STRING = "licenses";
	private static final String DEED_PHRASE = "deed.";
	
    private int id;
    private String name;
    private String label;
    private String uri;
    
    private LicenseType(int id, String name, String label, String uri){
		this.id = id;
    	this.name = name;
		this.label=label;
		this.uri = uri;
    }

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getUri() {
		return uri;
	}

	public String getLicenseUrl(){
		Language language = LinkActionContext.getPreferedLanguage();
		String deed = DEED_PHRASE+language.getCode();
		return CC_URL+uri+deed;
	}
	
	public static LicenseType getDefault(){
		return PUBLIC;
	}
	
	public static LicenseType getLicenseType(String url){
		// Blank input gives PUBLIC; a formal URL is matched by its path fragment, and any other
		// text is treated as a short name such as "by-sa".
		LicenseType result=PUBLIC;
		if(StringUtils.isBlank(url)){
			return result;
		}
		if(LinkCommonUtils.isFormalUrl(url)){
			result=getLicenseTypeByUrl(url);
		}else{
			result = getLicenseTypeByName(url);
		}
		return result;
	}
	
	public static LicenseType getLicenseTypeById(int id){
		LicenseType result=PUBLIC;
		for(LicenseType type:values()){
			if(type.getId() == id){
				result=type;
				break;
			}
		}
		return result;
	}
	
	public static LicenseType getLicenseTypeByName(String name){
		LicenseType result=PUBLIC;
		for(LicenseType type:values()){
			// A null name matches nothing here, so the result stays PUBLIC.
			if(type.getName().equalsIgnoreCase(name)){
				result=type;
				break;
			}
		}
		return result;
	}
	
	public static LicenseType getLicenseTypeByUrl(String url){
		LicenseType result=PUBLIC;
		if(StringUtils.isBlank(url)){
			return result;
		}
		for(LicenseType type:values()){
			// an empty uri would match every url
			if(StringUtils.isNotEmpty(type.getUri()) && url.contains(type.getUri())){
				result=type;
				break;
			}
		}
		return result;
	}
}
