/*
 * Mirrors the JSON reply of the UserLinkData API for decoding; the fields map by name to "status"
 * and "userInfoMessages" and stay null when absent.
 */
package org.elteren.common.result.entity;

import java.util.List;

import org.elteren.common.api.entity.ApiUserInfoMessage;

/**
 * UserLinkData の API の応答 ({"status": ..., "userInfoMessages": [...]})
 */
public class CommonApiEntityResult {

	private String status;
	private List<ApiUserInfoMessage> userInfoMessages;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ApiUserInfoMessage> getUserInfoMessages() {
		return userInfoMessages;
	}

	public void setUserInfoMessages(List<ApiUserInfoMessage> userInfoMessages) {
		this.userInfoMessages = userInfoMessages;
	}
}
