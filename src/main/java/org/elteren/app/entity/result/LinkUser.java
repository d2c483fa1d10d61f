/*
 * Carries a user for display. The name and description are chosen by language from lists of
 * language/value pairs. getValue tries the preferred language from LinkActionContext first, then
 * the default language, then the first pair. getName falls back further to the account when the
 * result is blank, and getMailConfirmed shows the mail address only for a SUCCESS mail status.
 */
package org.elteren.app.entity.result;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.result.common.LangValuePair;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.MailStatus;

/**
 * 画面に表示するユーザ
 */
public class LinkUser {

	private long userId;
	private String account;
	private List<LangValuePair> nameList;
	private List<LangValuePair> descriptionList;
	private String mail;
	private MailStatus mailStatus;
	private String mailAccessLevel;
	private String uuid;
	private String url;
	private int downloadCount;
	private int runCount;
	private int popularity;
	private String belongsTo;
	private String belongsToAccessLevel;
	private boolean available;
	private Date updateDate;
	/**
	 * Starts as an empty string rather than null.
	 */
	private String deleteFlag = "";

	/**
	 * The name in the preferred language, else in the default language, else the first one, else
	 * the account.
	 */
	public String getName() {
		String name = getValue(nameList);
		// isBlank also treats a whitespace-only name as missing, so the account is shown instead.
		return StringUtils.isBlank(name) ? account : name;
	}

	/**
	 * The description in the preferred language, else in the default language, else the first one.
	 */
	public String getDescription() {
		return getValue(descriptionList);
	}

	private static String getValue(List<LangValuePair> list) {
		// A null or empty list gives an empty string. getName then falls back to the account, and
		// getDescription returns the empty string as is.
		if (list == null || list.isEmpty()) {
			return "";
		}
		// The language is the outer loop, so a preferred-language match anywhere in the list wins
		// over a default-language match earlier in it. For example, with [en:"A", ja:"B"] and ja
		// preferred, "B" is returned. With fr preferred and en as the default, "A" is returned.
		for (Language language : new Language[] { LinkActionContext.getPreferedLanguage(), Language.getDefault() }) {
			for (LangValuePair pair : list) {
				// Blank values are skipped, so an empty translation does not hide the next
				// fallback.
				if (language.getCode().equals(pair.getLangCode()) && StringUtils.isNotBlank(pair.getValue())) {
					return pair.getValue();
				}
			}
		}
		// The first pair's value is returned even if it is blank or null.
		return list.get(0).getValue();
	}

	/**
	 * The mail address once it is confirmed, else null.
	 */
	public String getMailConfirmed() {
		// Any status other than SUCCESS, including null, gives null.
		return MailStatus.SUCCESS == mailStatus ? mail : null;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public List<LangValuePair> getNameList() {
		return nameList;
	}

	public void setNameList(List<LangValuePair> nameList) {
		this.nameList = nameList;
	}

	public List<LangValuePair> getDescriptionList() {
		return descriptionList;
	}

	public void setDescriptionList(List<LangValuePair> descriptionList) {
		this.descriptionList = descriptionList;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public MailStatus getMailStatus() {
		return mailStatus;
	}

	public void setMailStatus(MailStatus mailStatus) {
		this.mailStatus = mailStatus;
	}

	public String getMailAccessLevel() {
		return mailAccessLevel;
	}

	public void setMailAccessLevel(String mailAccessLevel) {
		this.mailAccessLevel = mailAccessLevel;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getRunCount() {
		return runCount;
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public String getBelongsTo() {
		return belongsTo;
	}

	public void setBelongsTo(String belongsTo) {
		this.belongsTo = belongsTo;
	}

	public String getBelongsToAccessLevel() {
		return belongsToAccessLevel;
	}

	public void setBelongsToAccessLevel(String belongsToAccessLevel) {
		this.belongsToAccessLevel = belongsToAccessLevel;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
