/*
 * Checks the message actions end to end, using a local SMTP server and a local HTTP server that
 * answers reCAPTCHA verification. Both servers start before each test and stop after it. appOf
 * creates a creator with a chosen mail address and confirmation status, plus a public application.
 * send posts a guest's message with a given captcha answer, and the tests then count and read the
 * mails GreenMail received.
 */
package org.elteren.app.action.ajax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.mail.internet.MimeMessage;

import org.apache.commons.io.IOUtils;
import org.elteren.app.action.ActionTestSupport;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.type.MailStatus;
import org.elteren.service.entity.type.SecurityLevel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

/**
 * Messages to an application's creator and the mail-confirm alert, sent through SMTP.
 */
public class MessageAjaxActionTest extends ActionTestSupport {

	/**
	 * A local SMTP receiver on port 3026, new for each test.
	 */
	private GreenMail mail;

	private HttpServer captcha;

	@Before
	public void startMailAndCaptcha() throws Exception {
		mail = new GreenMail(new ServerSetup(3026, "localhost", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		// reCAPTCHA's verify service, reached through the JVM's HTTP proxy setting: "right" is the answer
		captcha = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		captcha.createContext("/", exchange -> {
			String body = IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8);
			// Only a request body holding the answer right gets the success reply; any other body
			// gets the failure reply.
			byte[] answer = (body.contains("&response=right") ? "true\nsuccess" : "false\nincorrect-captcha-sol").getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		captcha.start();
		// Pointing the JVM's HTTP proxy at this server sends the program's plain HTTP requests
		// here, whatever host they name.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(captcha.getAddress().getPort()));
	}

	@After
	public void stopMailAndCaptcha() {
		// The proxy settings are cleared first, so later tests' HTTP calls do not go to a server
		// that is about to stop.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		captcha.stop(0);
		mail.stop();
	}

	private String appOf(String account, String mailAddress, MailStatus status) {
		User user = signIn(account);
		// The user is reloaded so the mail fields are set on the stored row, not on the copy
		// signIn returned.
		user = new UserAccessor().findByUserId(user.getId());
		user.setMail(mailAddress);
		user.setMailStatus(status == null ? null : status.toString());
		new UserAccessor().merge(user);
		// Signing out makes the later message come from a guest rather than from the creator.
		signOut();
		Application app = new Application();
		app.setCreatorId(user.getId());
		app.setUpdaterId(user.getId());
		app.setSecurityLevel(SecurityLevel.PUBLIC.getValue());
		app.setUpdateDate(new Date());
		// Returns the formal id, a followed by the number, which is the form the actions are
		// given.
		return "a" + new ApplicationAccessor().merge(app).getId();
	}

	private String send(String appId, String answer) throws Exception {
		// Every form field of the message is sent; only the captcha answer varies between calls,
		// and c1 is a fixed challenge.
		return runOnce("/message/sendApplicationMessage", "appId", appId, "captcha.challenge", "c1", "captcha.response",
				answer, "message.sender.name", "Guest", "message.sender.email", "guest@example.org", "message.subject", "Hello",
				"message.text", "Nice work", "referer", "http://localhost:8080/app/" + appId).getContentAsString();
	}

	@Test
	public void aMessageGoesToTheCreatorAndAConfirmationToTheSender() throws Exception {
		String appId = appOf("confirmedcreator", "creator@example.org", MailStatus.SUCCESS);
		assertTrue(send(appId, "right").startsWith("{\"status\":\"success\""));
		MimeMessage[] sent = mail.getReceivedMessages();
		// Two mails are expected: the message to the creator first, then one to the guest sender.
		assertEquals(2, sent.length);
		// The regular expression strips a display name and angle brackets, so a recipient shown
		// with a name compares as the bare address.
		assertEquals("creator@example.org", sent[0].getAllRecipients()[0].toString().replaceAll(".*<|>", ""));
		assertTrue(GreenMailUtil.getBody(sent[0]).contains("Nice work"));
		assertEquals("guest@example.org", sent[1].getAllRecipients()[0].toString().replaceAll(".*<|>", ""));
	}

	@Test
	public void aWrongCaptchaAnswerIsRefused() throws Exception {
		String appId = appOf("refusedcreator", "refused@example.org", MailStatus.SUCCESS);
		assertEquals("{\"status\":\"error\",\"json\":{\"msg\":\"The words in the image do not match.\"}}", send(appId, "wrong"));
		// A refused answer must not send any mail.
		assertEquals(0, mail.getReceivedMessages().length);
	}

	@Test
	public void onlyAnUnconfirmedCreatorGetsTheMailConfirmAlert() throws Exception {
		String unconfirmed = appOf("unconfirmed", "unconfirmed@example.org", null);
		String confirmed = appOf("confirmed", "confirmed@example.org", MailStatus.SUCCESS);
		runOnce("/message/sendContributorMailConfirmAlertMessage", "appId", confirmed);
		// A creator whose mail status is SUCCESS gets no alert.
		assertEquals(0, mail.getReceivedMessages().length);
		// nor does an unconfirmed creator get the message itself
		send(unconfirmed, "right");
		assertEquals(1, mail.getReceivedMessages().length);

		runOnce("/message/sendContributorMailConfirmAlertMessage", "appId", unconfirmed);
		// The alert is the second mail, after the one the message produced.
		MimeMessage alert = mail.getReceivedMessages()[1];
		User user = new UserAccessor().findByUserAccount("unconfirmed");
		// Sending the alert is expected to set the user's mail status to SEND and to include a
		// verify link built from the user's uuid.
		assertEquals(MailStatus.SEND.toString(), user.getMailStatus());
		assertTrue(GreenMailUtil.getBody(alert).contains("account/verifymail/" + user.getUuid()));
	}
}
