/*
 * User message kinds, each with a numeric code and a message key; getByCode returns null for an
 * unknown code.
 */
package org.elteren.app.entity.type;

public enum UserMessageType {
	VALIDATE_USER_IMAGE(101,"validate.user.image"),
	VALIDATE_USER_EMAIL(102,"validate.user.email"),
	VALIDATE_WORK_IMAGE(103,"validate.work.image"),
	VERIFY_USER_EMAIL(104,"verify.user.email");

	private int code;
	private String key;
	/**
	 * Mutable state on an enum constant, so a setStatus call is seen by every user of that
	 * constant.
	 */
	private StatusType status;

	private UserMessageType(int code, String key) {
		this.code = code;
		this.key = key;
	}

	public static UserMessageType getByCode(int code){
		for(UserMessageType t : UserMessageType.values()){
			if(t.code==code){
				return t;
			}
		}
		return null;
	}

	public int getCode() {
		return code;
	}

	public String getKey() {
		return key;
	}

	public StatusType getStatus() {
		// An unset status defaults to SHOW, and that default is then stored in the field.
		if(status==null){
			status=StatusType.SHOW;
		}
		return status;
	}

	public void setStatus(StatusType status) {
		this.status = status;
	}
}
