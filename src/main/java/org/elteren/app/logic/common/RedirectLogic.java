/*
 * Sends an HTTP redirect on the current Struts response by setting its status and Location header,
 * defaulting to 302 Found.
 */
package org.elteren.app.logic.common;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class RedirectLogic {
	public static void redirect(String url) {
		redirect(url, HttpServletResponse.SC_FOUND);
	}

	public static void redirect(String url, int responseCode) {
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setStatus(responseCode);
		response.setHeader("Location", url);
	}
}
