/*
 * Ties each editable user file of an application to its ApplicationUserFileType, its default file
 * name and a type string. getValue looks a constant up by that type string.
 */
package org.elteren.app.entity.type;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.type.ApplicationUserFileType;

public enum UserFileType {
	JS(ApplicationUserFileType.JS,"user.js","js"),
	CSS(ApplicationUserFileType.CSS,"user.css","css"),
	HTML(ApplicationUserFileType.HTML,"user.html","html"),
	RESULT(ApplicationUserFileType.RESULT,"result.html","html"),
	READ_ME(ApplicationUserFileType.READ_ME,"readMe.html","html");
	
	private ApplicationUserFileType type;
	private String fileName;
	private String fileType;
	
	private UserFileType(ApplicationUserFileType type,String fileName,String fileType){
		this.type=type;
		this.fileName=fileName;
		this.fileType=fileType;
	}
	
	/**
	 * Blank input returns null. Several constants share "html", so a lookup by "html" always
	 * returns HTML, the first one declared, and RESULT and READ_ME can't be reached this way.
	 */
	public static UserFileType getValue(String fileType){
		if(StringUtils.isNotBlank(fileType)){
			for(UserFileType type:values()){
				if(type.fileType.equalsIgnoreCase(fileType)){
					return type;
				}
			}
		}
		return null;
	}
	
	public ApplicationUserFileType getType() {
		return type;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileType() {
		return fileType;
	}
}
