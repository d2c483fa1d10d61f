/*
 * Carries a reCAPTCHA challenge and the answer the user typed, as two plain properties with no
 * checks of their own.
 */
package org.elteren.app.entity.param;

/**
 * reCAPTCHA の問題と入力された答え
 */
public class Captcha {

	private String challenge;
	private String response;

	public String getChallenge() {
		return challenge;
	}

	public void setChallenge(String challenge) {
		this.challenge = challenge;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}
}
