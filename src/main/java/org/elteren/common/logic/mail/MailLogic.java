/*
 * Sends mail over SMTP with the JavaMail API. Every public send path ends in the private send.
 * System mail goes to its receivers with the support address as sender. Mail written by a user
 * also goes from the support address, with that user set as Reply-To. Receivers given as
 * LinkMailUser are turned into MailUser before sending. Messaging failures are logged and
 * swallowed, so callers never see an exception from sending.
 */
package org.elteren.common.logic.mail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.elteren.app.util.SystemProperties;
import org.elteren.common.entity.type.LinkMailUser;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.param.mail.MailMessage;
import org.elteren.service.entity.param.mail.MailUser;
import org.elteren.service.entity.type.MailContentType;
import org.elteren.service.util.ServiceProperties;

/**
 * SMTP でメールを送る (サーバは service.properties の mail.smtp.host と mail.smtp.port)。
 * システムからのメールはサポートのアドレスから送り、ユーザからのメールはサポートのアドレスから送って返信先をそのユーザにする。
 * 送れなかったメールはログに残す。
 */
public class MailLogic {

	private static final Logger LOGGER = Logger.getLogger(MailLogic.class);

	/**
	 * 一人だけの受信者リスト
	 */
	public static List<MailUser> getReceiverList(String name, String email) {
		List<MailUser> result = new ArrayList<MailUser>();
		result.add(new MailUser(name, email));
		return result;
	}

	/**
	 * メールアドレスのユーザの、確認用の uuid を持つ受信者
	 */
	public LinkMailUser getLinkMailUserByLinkUser(String name, String email) {
		LinkMailUser receiver = new LinkMailUser(name, email);
		// The lookup is by mail address only; when no user has that address the receiver keeps a
		// null uuid.
		User user = new UserAccessor().findByMail(email);
		if (user != null) {
			receiver.setUuid(user.getUuid());
		}
		return receiver;
	}

	public void send(MailMessage message, MailContentType contentType) {
		// A MailMessage is sent with its own sender as From and no Reply-To, unlike the other
		// paths that force the support address.
		send(message.getSender(), null, message.getReceiverList(), message.getSubject(), message.getText(),
				message.getSentDate(), contentType);
	}

	/**
	 * ユーザ (sender) から受信者へ
	 */
	public void sendRegularMessage(MailUser sender, List<LinkMailUser> receivers, String subject, String text,
			MailContentType contentType) {
		List<MailUser> to = new ArrayList<MailUser>();
		for (LinkMailUser receiver : receivers) {
			to.add(new MailUser(receiver.getName(), receiver.getEmail()));
		}
		// The support address is the From and the writing user is the Reply-To, so replies reach
		// the user while the mail itself comes from the system.
		send(getSupport(), sender, to, subject, text, new Date(), contentType);
	}

	public void sendSystemMessage(LinkMailUser receiver, String subject, String text, MailContentType contentType) {
		sendSystemMessage(getReceiverList(receiver.getName(), receiver.getEmail()), subject, text, contentType);
	}

	public void sendSystemMessage(List<MailUser> receivers, String subject, String text, MailContentType contentType) {
		send(getSupport(), null, receivers, subject, text, new Date(), contentType);
	}

	private static MailUser getSupport() {
		String address = SystemProperties.getInstance().getMailSupportSenderAddress();
		// The support address is used as both display name and address, so the From shows the bare
		// address.
		return new MailUser(address, address);
	}

	private void send(MailUser from, MailUser replyTo, List<MailUser> to, String subject, String text, Date date,
			MailContentType contentType) {
		// A null or empty receiver list sends nothing and logs nothing.
		if (to == null || to.isEmpty()) {
			return;
		}
		// A new Properties and Session are created on every call from ServiceProperties, so
		// changes to the host or port apply to the next mail.
		Properties properties = new Properties();
		properties.setProperty("mail.smtp.host", ServiceProperties.getMailSmtpHost());
		properties.setProperty("mail.smtp.port", ServiceProperties.getMailSmtpPort());
		try {
			MimeMessage mail = new MimeMessage(Session.getInstance(properties));
			// Each address goes through address(), which parses strictly and can throw. A bad
			// receiver therefore aborts the whole mail, and nothing is sent to any receiver.
			mail.setFrom(address(from));
			if (replyTo != null) {
				mail.setReplyTo(new InternetAddress[] { address(replyTo) });
			}
			for (MailUser receiver : to) {
				mail.addRecipient(Message.RecipientType.TO, address(receiver));
			}
			mail.setSubject(subject, "UTF-8");
			// A null date, for example from a MailMessage without a sent date, becomes the current
			// time.
			mail.setSentDate(date == null ? new Date() : date);
			// The content type string comes from MailContentType, so the body is sent as plain
			// text or HTML according to that value.
			mail.setContent(text, contentType.getValue());
			Transport.send(mail);
		} catch (MessagingException | UnsupportedEncodingException e) {
			// Both parse and transport errors land here and are logged with the subject; the
			// method returns normally either way.
			LOGGER.error("Mail not sent : " + subject, e);
		}
	}

	private static InternetAddress address(MailUser user) throws UnsupportedEncodingException, MessagingException {
		// The true flag makes InternetAddress parse strictly, so an invalid address raises an
		// AddressException, a MessagingException, instead of being accepted.
		InternetAddress address = new InternetAddress(user.getEmail(), true);
		// The display name is encoded as UTF-8 so that non-ASCII names survive in the header.
		address.setPersonal(user.getName(), "UTF-8");
		return address;
	}
}
