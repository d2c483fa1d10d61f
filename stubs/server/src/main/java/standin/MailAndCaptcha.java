/*
 * Stand-in (not part of the application) for the mail and reCAPTCHA services:
 *
 * - an SMTP server from the served GreenMail package on localhost:3025 (service.properties'
 *   mail.smtp.port); /mail/ on this server lists every mail it received;
 * - reCAPTCHA's challenge script (http://api.recaptcha.net/challenge) and answer check
 *   (http://api-verify.recaptcha.net/verify), reached through the JVM's HTTP proxy settings
 *   (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=8090). A challenge is a word to type again; the
 *   check refuses a wrong private key or a wrong word.
 */
package standin;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;

final class MailAndCaptcha {

	private static final String[] WORDS = { "linkdata", "sabae", "opendata", "triple", "subject", "museum" };

	private final GreenMail mail = new GreenMail(new ServerSetup(3025, "localhost", ServerSetup.PROTOCOL_SMTP));

	private final Map<String, String> challenges = new ConcurrentHashMap<String, String>();

	private final SecureRandom random = new SecureRandom();

	private final String privateKey;

	MailAndCaptcha(String privateKey) {
		this.privateKey = privateKey;
		mail.start();
	}

	void mails(HttpExchange exchange) throws IOException {
		StringBuilder page = new StringBuilder("<h1>Mail</h1>");
		try {
			for (MimeMessage message : mail.getReceivedMessages()) {
				page.append("<div class='mail'><p>To: ").append(Http.escape(String.valueOf(java.util.Arrays.toString(message.getAllRecipients()))))
						.append("<br>Subject: ").append(Http.escape(message.getSubject())).append("</p><pre>")
						.append(Http.escape(GreenMailUtil.getBody(message))).append("</pre></div>");
			}
		} catch (MessagingException e) {
			throw new IOException(e);
		}
		Http.html(exchange, 200, page.toString());
	}

	/**
	 * The challenge script: a hidden challenge id and the word to type.
	 */
	void challenge(HttpExchange exchange) throws IOException {
		String id = Long.toHexString(random.nextLong());
		String word = WORDS[random.nextInt(WORDS.length)];
		challenges.put(id, word);
		Http.send(exchange, 200, "text/javascript", "document.write(\"<input type='hidden' name='recaptcha_challenge_field' value='" + id
				+ "'><span id='recaptcha_word'>" + word + "</span> <input name='recaptcha_response_field' id='recaptcha_response_field'>\");");
	}

	void verify(HttpExchange exchange, Map<String, String> params) throws IOException {
		String word = challenges.remove(String.valueOf(params.get("challenge")));
		boolean valid = privateKey.equals(params.get("privatekey")) && word != null && word.equals(params.get("response"));
		Http.send(exchange, 200, "text/plain", valid ? "true\nsuccess" : "false\nincorrect-captcha-sol");
	}
}
