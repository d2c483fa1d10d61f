/*
 * Manages per-user notice messages stored through UserMessageAccessor, each keyed by user and
 * UserMessageType code, with a shown or hidden status and a JSON array of string parameters. The
 * static methods create, refresh, hide, delete and list these records, rendering text through
 * UserMessageProperties in the requested language. getUserInfoMessages instead fetches messages
 * from a remote user-info service, converts them to the preferred language and rewrites the
 * email-validation message so its link points to the system's account page.
 */
package org.elteren.app.logic.common;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.result.common.LinkUserMessage;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.app.entity.type.StatusType;
import org.elteren.app.entity.type.UserMessageType;
import org.elteren.app.util.ApiResultConverter;
import org.elteren.app.util.SystemProperties;
import org.elteren.app.util.UserMessageProperties;
import org.elteren.common.api.entity.ApiUserInfoMessage;
import org.elteren.common.logic.consumer.ConsumerClientApiUserInfoMessageLogic;
import org.elteren.common.result.entity.CommonUserInfoMessage;
import org.elteren.service.accessor.db.UserMessageAccessor;
import org.elteren.service.entity.db.UserMessage;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.Language;
import org.springframework.stereotype.Component;

@Component
public class UserMessageLogic {
	
	/**
	 * Only SHOW messages for the given index are returned; each text is rendered from its code and
	 * stored parameters, and is null when the code matches no UserMessageType.
	 */
	public static List<LinkUserMessage> getAvailableUserMessageList(long userId, Language language, Index index){
		UserMessageAccessor accessor = new UserMessageAccessor();
		
		List<UserMessage> list = accessor.findUserMessageListByStatus(StatusType.SHOW.getValue(), userId, index);
		
		List<LinkUserMessage> messageList = new ArrayList<LinkUserMessage>();
		
		for (UserMessage userMessage: list) {
			LinkUserMessage linkUserMessage = new LinkUserMessage();
			linkUserMessage.setId(userMessage.getId());
			linkUserMessage.setCode(userMessage.getCode());
			linkUserMessage.setUserId(userMessage.getUserId());
			linkUserMessage.setMessage(getMessage(userMessage.getCode(), userMessage.getParameter(), language));
			linkUserMessage.setStatus(userMessage.getStatus());
			
			messageList.add(linkUserMessage);
		}
		
		return messageList;
	}
	
	/**
	 * Shorthand that stores an empty parameter array.
	 */
	public static void mergeMessage(UserMessageType type, long userId) {
		mergeMessage(type, userId, new ArrayList<String>());
	}
	
	/**
	 * Upsert by type code: the given strings become a JSON string array that replaces any earlier
	 * parameters.
	 */
	public static void mergeMessage(UserMessageType type, long userId, List<String> list) {
		UserMessageAccessor userMessageAccessor = new UserMessageAccessor();
		UserMessage userMessage = userMessageAccessor.findUserMessageByCode(type.getCode(), userId);
		
		JSONArray array = new JSONArray();
		for (String s : list) {
			array.add(s);
		}
		
		// A new record takes the type's default status, while an existing one is always set back
		// to SHOW, so merging shows again a message the user had hidden.
		if (userMessage == null) {
			userMessage = new UserMessage();
			userMessage.setUserId(userId);
			userMessage.setCode(type.getCode());
			userMessage.setStatus(type.getStatus().getValue());
			userMessage.setParameter(array.toString());
		} else {
			userMessage.setStatus(StatusType.SHOW.getValue());
			userMessage.setParameter(array.toString());
		}
		
		userMessageAccessor.merge(userMessage);
	}
	
	/**
	 * Messages that do not exist are ignored.
	 */
	public static void deleteMessageOnExist(UserMessageType type, long userId) {
		UserMessageAccessor userMessageAccessor = new UserMessageAccessor();
		UserMessage userMessage = userMessageAccessor.findUserMessageByCode(type.getCode(), userId);
		
		if (userMessage != null) {
			// delete
			userMessageAccessor.deleteById(userMessage.getId(), userId);
		}
	}
	
	/**
	 * Returns whether a message of this type existed. Only the email-validation message is marked
	 * HIDE, so resetHiddenUserMessageList can bring it back; every other type is deleted.
	 */
	public static boolean hideUserMessage(UserMessageType type, long userId) {
		UserMessageAccessor userMessageAccessor = new UserMessageAccessor();
		UserMessage userMessage = userMessageAccessor.findUserMessageByCode(type.getCode(), userId);
		
		if (userMessage != null) {
			if (UserMessageType.VALIDATE_USER_EMAIL == type) {
				// hide
				userMessage.setStatus(StatusType.HIDE.getValue());
				userMessageAccessor.merge(userMessage);
			} else {
				// delete
				userMessageAccessor.deleteById(userMessage.getId(), userId);
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the hidden messages for the given index to SHOW, merging each one separately.
	 */
	public static void resetHiddenUserMessageList(long userId, Index index){
		UserMessageAccessor accessor = new UserMessageAccessor();
		
		List<UserMessage> list = accessor.findUserMessageListByStatus(StatusType.HIDE.getValue(), userId, index);
		
		for (UserMessage userMessage: list) {
			userMessage.setStatus(StatusType.SHOW.getValue());
			
			accessor.merge(userMessage);
		}
	}
	
	/**
	 * The client is built on each call from SystemProperties' user-link-data URL and HTTP
	 * credentials; start and size go straight to the remote query, and the language comes from
	 * LinkActionContext rather than a parameter.
	 */
	public List<CommonUserInfoMessage> getUserInfoMessages(long userId, List<Integer> codes, boolean includeUserInfo, int start,
			int size){
		ApiResultConverter resultConverter = new ApiResultConverter();
		ConsumerClientApiUserInfoMessageLogic userMessageLogic = new ConsumerClientApiUserInfoMessageLogic(
				SystemProperties.getInstance().getUserLinkDataUrl(),
				SystemProperties.getInstance().getHttpCredentialUsername(),
				SystemProperties.getInstance().getHttpCredentialPassword());
		List<ApiUserInfoMessage> apiUserMessages = userMessageLogic.getApiUserInfoMessageListByUserId(userId, codes, includeUserInfo, start, size);
		List<CommonUserInfoMessage> userMessages = resultConverter.getCommonUserInfoMessages(apiUserMessages, LinkActionContext.getPreferedLanguage().getCode());
		
		this.modifyUserMessages(userMessages);
		
		return userMessages;
	}
	
	/**
	 * For each email-validation message, keeps the text before the first "<a" and appends an
	 * anchor whose target and text are both the system URL followed by "account". Example: "Please
	 * verify. <a href='x'>x</a>" becomes "Please verify. " plus that anchor.
	 */
	private void modifyUserMessages(List<CommonUserInfoMessage> userMessages){
		if(userMessages != null && userMessages.size() > 0){
			for(CommonUserInfoMessage userInfoMessage : userMessages){
				if(userInfoMessage.getCode() == UserMessageType.VALIDATE_USER_EMAIL.getCode()){
					String url = new StringBuilder().append("<a href='").append(SystemProperties.getInstance().getSystemUrl())
							.append("account").append("'>").append(SystemProperties.getInstance().getSystemUrl())
							.append("account").append("</a>").toString();
					// Text without "<a" is kept whole; text made only of "<a" returns an empty
					// array, because split drops trailing empty strings, and that text is left
					// unchanged.
					String[] parts = userInfoMessage.getMessage().split("<a");
					if(parts != null && parts.length > 0){
						String message = parts[0] + url;
						userInfoMessage.setMessage(message);
					}
				}
			}
		}
	}
	
	/**
	 * Turns the stored JSON array into string arguments, so "[\"3\",\"7\"]" gives {"3","7"}; blank
	 * json gives null arguments, and an unknown code returns null.
	 */
	private static String getMessage(int code, String json, Language language) {
		Object[] args = null;
		
		if (StringUtils.isNotBlank(json)) {
			JSONArray array = JSONArray.fromObject(json);
			args = new Object[array.size()];
			for (int i = 0; i < array.size(); i++) {
				args[i] = array.getString(i);
			}
		}
		
		UserMessageType userMessageType = UserMessageType.getByCode(code);
		
		if (userMessageType != null) {
			return UserMessageProperties.getInstance().getUserMessage(userMessageType, language, args);
		}
		
		return null;
	}
}
