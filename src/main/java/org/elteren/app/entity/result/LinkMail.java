/*
 * Holds the parts of an outgoing mail: sender, receivers, subject, body text, captcha HTML and a
 * send-auth flag. The sender and the receiver list are created on first read, so callers can add
 * receivers without setting a list first.
 */
package org.elteren.app.entity.result;

import java.util.ArrayList;
import java.util.List;

import org.elteren.common.entity.type.LinkMailUser;

public class LinkMail {

    private LinkMailUser sender;
    private List<LinkMailUser> receiverList;
    private String subject;
    private String text;
    private String captchaHtml;
    private boolean sendAuth;

    public LinkMailUser getSender() {
        // When no sender was set, a default sender is created on first read and kept, so later
        // calls return that same object.
        if(sender == null) {
            sender = new LinkMailUser("", "");
        }
        return sender;
    }

    public void setSender(LinkMailUser sender) {
        this.sender = sender;
    }

    public List<LinkMailUser> getReceiverList() {
        // Created on first read so receivers can be added through the returned list.
        if(receiverList == null) {
            receiverList = new ArrayList<LinkMailUser>();
        }
        return receiverList;
    }

    public void setReceiverList(List<LinkMailUser> receiverList) {
        this.receiverList = receiverList;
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


    public String getCaptchaHtml() {
        return captchaHtml;
    }

    public void setCaptchaHtml(String captchaHtml) {
        this.captchaHtml = captchaHtml;
    }

    public boolean isSendAuth() {
        return sendAuth;
    }

    public void setSendAuth(boolean sendAuth) {
        this.sendAuth = sendAuth;
    }

}
