/*
 * Handles two AJAX requests that send mail about an application to the user who created it. Each
 * reads the inherited appId through AppId.create and answers through setStream with "success" or
 * "error", always returning the "json" result name. The confirm-alert path only mails a creator
 * whose address is not yet confirmed: it stores a new uuid on that user and sends them a verify
 * link. The message path first checks a reCAPTCHA answer, then mails the visitor's message to a
 * creator whose address is confirmed, and sends the visitor a confirmation. The message, captcha
 * and referer fields must be set through their setters before these methods read them.
 */
package org.elteren.app.action.ajax;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONObject;
import net.tanesha.recaptcha.ReCaptchaImpl;
import net.tanesha.recaptcha.ReCaptchaResponse;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.param.AppId;
import org.elteren.app.entity.param.Captcha;
import org.elteren.app.entity.result.LinkApplication;
import org.elteren.app.entity.result.LinkMail;
import org.elteren.app.entity.result.LinkUser;
import org.elteren.app.logic.ApplicationLogic;
import org.elteren.app.util.SystemProperties;
import org.elteren.app.util.VelocityUtil;
import org.elteren.common.entity.type.LinkMailUser;
import org.elteren.common.logic.mail.MailLogic;
import org.elteren.service.entity.param.mail.MailUser;
import org.elteren.service.entity.type.MailContentType;
import org.elteren.service.entity.type.MailStatus;
import org.springframework.beans.factory.annotation.Autowired;

public class MessageAjaxAction extends AjaxAction {
  
  private static final long serialVersionUID = -909364449844508234L;
  
  /**
   * Visitor's message; its sender name and email feed the subjects, the templates and the success
   * text. The confirm-alert path overwrites it with a new LinkMail.
   */
  private LinkMail message;
  /**
   * Holds the reCAPTCHA challenge and answer; sendApplicationMessage reads it, so it must be
   * non-null there.
   */
  private Captcha captcha;
  /**
   * Passed as is to every mail template.
   */
  private String referer;
  
  @Autowired
  private MailLogic mailLogic;
  @Autowired
  private ApplicationLogic applicationLogic;
  
  //---------------------------------------------------
  //------------- Page Action Methods -----------------
  //---------------------------------------------------
  
  public String sendContributorMailConfirmAlertMessage() {

    JSONObject obj = new JSONObject();
    // When AppId.create returns null, both actions stream "error" and send no mail.
    AppId id = AppId.create(appId);
    if (id == null) {
      setStream(obj, "error");
    } else {
      LinkApplication linkApplication = applicationLogic.getApplication(id.getId(), getLinkDomain());
      // An application that is not available gets "error", and the creator's record is left
      // untouched.
      if (linkApplication.isAvailable()) {
        LinkUser linkUser = linkApplication.getCreater();
        // Updates the creator's stored record as a side effect; the list is empty when the mail is
        // already confirmed or blank, and the request still reports success.
        List<LinkMailUser> receiverList = getAlertMailReceiverListByLinkUser(linkUser);
        sendMailConfirmAlertMessageToReceiverList(receiverList);
        setStream(obj, "success");
      } else {
        setStream(obj, "error");
      }
    }
    
    return "json";
  }

  public String sendApplicationMessage() {
    
    JSONObject obj = new JSONObject();
    AppId id = AppId.create(appId);
    if (id == null) {
      setStream(obj, "error");
    } else {
      // The captcha is checked before the application is fetched, so a failed check sends nothing
      // and returns the invalid-captcha text.
      ReCaptchaResponse reCaptchaResponse = getReCaptchaResponse();
      if (reCaptchaResponse.isValid()) {
        LinkApplication linkApplication = applicationLogic.getApplication(id.getId(), getLinkDomain());
        LinkUser linkUser = linkApplication.getCreater();
        // The creator is a receiver only with mail status SUCCESS and a non-blank address; an
        // empty list still goes to the mail logic and the request still reports success.
        List<LinkMailUser> receiverList = getMailReceiverListByLinkUser(linkUser);
        // One timestamp for both mails, so the creator's copy and the visitor's confirmation show
        // the same time.
        String dateString = new Date().toString();
        sendMessageToReceiverList(receiverList, dateString);
        sendMessageConfirmationToSender(dateString);
        // The success text is filled with the visitor's own email address.
        obj.put("msg", getLinkText("linkdata.user.message.send.success", new String[]{message.getSender().getEmail()}));
        setStream(obj, "success");
      } else {
        obj.put("msg", getLinkText("application.message.error.captcha.invalid"));
        setStream(obj, "error");
      }
    }
    
    return "json";
  }

  //---------------------------------------------------
  //------------- Private Methods ---------------------
  //---------------------------------------------------
  
  private ReCaptchaResponse getReCaptchaResponse() {
    
    // The library checks the answer against the client address and the private key read from
    // SystemProperties.
    String remoteAddr = getRequest().getRemoteAddr();
    ReCaptchaImpl reCaptcha = new ReCaptchaImpl();
    reCaptcha.setPrivateKey(SystemProperties.getInstance().getCaptchaKeyPrivate());
      
    String challenge = captcha.getChallenge();
    String responseString = captcha.getResponse();
    return reCaptcha.checkAnswer(remoteAddr, challenge, responseString);
  }

  private List<LinkMailUser> getMailReceiverListByLinkUser(LinkUser linkUser) {
    
    List<LinkUser> linkUserList = new ArrayList<LinkUser>();
    linkUserList.add(linkUser);
    return getMailReceiverListByLinkUserList(linkUserList);
  }
  
  private List<LinkMailUser> getAlertMailReceiverListByLinkUser(LinkUser linkUser) {
    
    List<LinkUser> linkUserList = new ArrayList<LinkUser>();
    linkUserList.add(linkUser);
    return getAlertMailReceiverListByLinkUserList(linkUserList);
  }

  private List<LinkMailUser> getMailReceiverListByLinkUserList(List<LinkUser> linkUserList) {
    
    List<LinkMailUser> receiverList = new ArrayList<LinkMailUser>();
    for (LinkUser linkUser : linkUserList) {
      // Only confirmed, non-blank addresses receive regular messages; anyone else is skipped
      // without error.
      if (linkUser.getMailStatus() == MailStatus.SUCCESS && StringUtils.isNotBlank(linkUser.getMail())) {
        receiverList.add(mailLogic.getLinkMailUserByLinkUser(linkUser.getName(), linkUser.getMail()));
      }
    }
    return receiverList;
  }
  
  private List<LinkMailUser> getAlertMailReceiverListByLinkUserList(List<LinkUser> linkUserList) {

    List<LinkMailUser> receiverList = new ArrayList<LinkMailUser>();
    for (LinkUser linkUser : linkUserList) {
      // The opposite filter to the regular list: only unconfirmed, non-blank addresses. Each one
      // is set to SEND with a fresh uuid and update date and saved through userLogic before the
      // mail user is built, so a repeated alert replaces the earlier uuid.
      if (linkUser.getMailStatus() != MailStatus.SUCCESS && StringUtils.isNotBlank(linkUser.getMail())) {
        linkUser.setMailStatus(MailStatus.SEND);
        linkUser.setUuid(userLogic.generateUuid());
        linkUser.setUpdateDate(new Date());
        userLogic.updateLinkUserBase(linkUser);
        receiverList.add(mailLogic.getLinkMailUserByLinkUser(linkUser.getName(), linkUser.getMail()));
      }
    }
    return receiverList;
  }
  
  private void sendMessageToReceiverList(List<LinkMailUser> receiverList, String dateString) {
    
    // The subject text takes the visitor's name as its argument.
    String applicationMsgSubject = getLinkText("linkdata.user.message.toreceiver.subject", new String[]{message.getSender().getName()});
    String applicationMsgText = VelocityUtil.getApplicationMessageContent(message, dateString, referer);
    // The visitor's name and email are the sender of the regular message to the creator.
    MailUser sender = new MailUser(message.getSender().getName(), message.getSender().getEmail());
    mailLogic.sendRegularMessage(sender, receiverList, applicationMsgSubject, applicationMsgText, MailContentType.TEXT_PLAIN);
  }
  
  private void sendMessageConfirmationToSender(String dateString) {
    
    String senderMsgSubject = getLinkText("linkdata.user.message.tosender.subject");
    String senderMsgText = VelocityUtil.getApplicationMessageToSenderContent(message, dateString, referer);
    // The confirmation is a system message to the visitor's own address.
    List<MailUser> receiverList = MailLogic.getReceiverList(message.getSender().getName(), message.getSender().getEmail());
    mailLogic.sendSystemMessage(receiverList, senderMsgSubject, senderMsgText, MailContentType.TEXT_PLAIN);
  }
  
  private void sendMailConfirmAlertMessageToReceiverList(List<LinkMailUser> receiverList) {
    
    // A null list sends nothing; an empty list gets as far as building the subject and resetting
    // message, then sends nothing.
    if (receiverList != null) {
      
      String mailConfirmAlertSubject = getLinkText("linkdata.user.message.mail.confirm.alert.subject");
      String dateString = new Date().toString();
      
      // The templates see an empty message; its sender is filled only when someone is logged in,
      // using the login user's name and mail.
      message = new LinkMail();
      if (isLogin()) {
        message.getSender().setName(getLoginUserName());
        message.getSender().setEmail(getLoginUser().getMail());
      }
      for (LinkMailUser receiver : receiverList)  {
        // The link is the configured base URL, then account/verifymail/, then the receiver's uuid;
        // each receiver gets a separate mail with their own name and link.
        String verifyUrl = SystemProperties.getInstance().getLinkdataUrl() + "account/verifymail/"+ receiver.getUuid();
        String text = VelocityUtil.getMailConfirmAlertMessageContent(message, receiver.getName(), dateString, referer, verifyUrl);
        mailLogic.sendSystemMessage(receiver, mailConfirmAlertSubject, text, MailContentType.TEXT_PLAIN);
      }
    }
  }
  
  //---------------------------------------------------
  //------------- Getters and Setters -----------------
  //--------------------------------------------------- 

  public LinkMail getMessage() {
    return message;
  }

  public void setMessage(LinkMail message) {
    this.message = message;
  }

  public Captcha getCaptcha() {
    return captcha;
  }

  public void setCaptcha(Captcha captcha) {
    this.captcha = captcha;
  }

  public String getReferer() {
    return referer;
  }

  public void setReferer(String referer) {
    this.referer = referer;
  }
}
