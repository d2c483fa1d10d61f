/*
 * Holds the paging, sorting and filter values of a consumer API request, set through the setters
 * and read back by subclasses through the getters. A subclass builds its list of results and then
 * calls outputAppListForStream. That method sets UTF-8 JSON response headers, serializes the list
 * as a JSON array with dates as ISO 8601 strings, and writes it out through the inherited
 * writeToOutputStream.
 */
package org.elteren.app.action.consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

import org.elteren.app.action.AbstractAction;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.common.util.LinkCommonStreamUtils;

/**
 * 他のサイト向け API (ExternalConsumerFilter の後ろ) の共通部分: リクエストのパラメータと、結果を JSON の配列で書き出すこと
 */
public abstract class AbstractConsumerAction extends AbstractAction {

	private static final long serialVersionUID = -1948712907416925306L;

	private List<Long> workIds;
	private List<Long> appIds;
	private String securityLevel;
	private String sortField;
	private String sortOrder;
	/**
	 * Defaults used when the request sets neither value: start is 0 and size is 20.
	 */
	private int start = 0;
	private int size = 20;
	private String userAccount;
	private String loginUserAccount;
	/** 求める部分をカンマ区切りで (ConsumerRequestEntityPart の名前) */
	private String entityParts;

	/**
	 * 一覧を JSON の配列で書き出す (null は空の配列)。日時は ISO 8601
	 */
	protected void outputAppListForStream(List<?> list) {
		// A fresh config per call keeps the date processor local to this one serialization.
		JsonConfig config = new JsonConfig();
		// Date values go through format whether they sit directly in an array or are a property of
		// a bean in the list.
		config.registerJsonValueProcessor(Date.class, new JsonValueProcessor() {
			public Object processArrayValue(Object value, JsonConfig jsonConfig) {
				return format(value);
			}

			public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
				return format(value);
			}

			private Object format(Object value) {
				// A new SimpleDateFormat per value, since that class keeps mutable state between
				// calls. The pattern uses the JVM default zone and writes the offset without a
				// colon, as in +0900.
				return value == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format((Date) value);
			}
		});
		// The headers are set before any body bytes are written, so the client sees them.
		getResponse().setCharacterEncoding("UTF-8");
		getResponse().setContentType("application/json");
		// A null list is replaced with an empty ArrayList, so the client receives [] rather than
		// an error.
		writeToOutputStream(LinkCommonStreamUtils.stringToInputStream(JSONArray.fromObject(list == null ? new ArrayList<Object>() : list, config).toString()));
	}

	/**
	 * Parses entityParts again on every call; the result is not kept.
	 */
	public List<ConsumerRequestEntityPart> getConsumerRequestEntityParts() {
		return ConsumerRequestEntityPart.getParts(entityParts);
	}

	public void setEntityParts(String entityParts) {
		this.entityParts = entityParts;
	}

	public List<Long> getWorkIds() {
		return workIds;
	}

	public void setWorkIds(List<Long> workIds) {
		this.workIds = workIds;
	}

	public List<Long> getAppIds() {
		return appIds;
	}

	public void setAppIds(List<Long> appIds) {
		this.appIds = appIds;
	}

	public String getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}

	public String getSortField() {
		return sortField;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getLoginUserAccount() {
		return loginUserAccount;
	}

	public void setLoginUserAccount(String loginUserAccount) {
		this.loginUserAccount = loginUserAccount;
	}
}
