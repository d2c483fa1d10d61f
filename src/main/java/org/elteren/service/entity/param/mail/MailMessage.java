/*
 * Mutable holder for one outgoing mail: sender, receivers, sent date, subject and text, each set
 * by its setter and returned unchanged.
 */
package org.elteren.service.entity.param.mail;

import java.util.Date;
import java.util.List;

/**
 * 送るメール
 */
public class MailMessage {

	private MailUser sender;
	private List<MailUser> receiverList;
	private Date sentDate;
	private String subject;
	private String text;

	public MailUser getSender() {
		return sender;
	}

	public void setSender(MailUser sender) {
		this.sender = sender;
	}

	public List<MailUser> getReceiverList() {
		return receiverList;
	}

	/**
	 * The list is stored as given, not copied, so later changes by the caller show up through
	 * getReceiverList.
	 */
	public void setReceiverList(List<MailUser> receiverList) {
		this.receiverList = receiverList;
	}

	public Date getSentDate() {
		return sentDate;
	}

	public void setSentDate(Date sentDate) {
		this.sentDate = sentDate;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
