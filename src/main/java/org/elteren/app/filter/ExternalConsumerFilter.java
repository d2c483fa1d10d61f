/*
 * A servlet filter that lets a request continue down the chain only when
 * LinkCommonConsumerClientService accepts its request_token header. Any other request gets a 403
 * Forbidden error, and the chain stops there. init and destroy do nothing.
 */
package org.elteren.app.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elteren.common.api.service.LinkCommonConsumerClientService;
import org.elteren.common.exception.LinkException;

public class ExternalConsumerFilter implements Filter {

	public void init(FilterConfig filterConfig) throws ServletException {
		// nop
	}

	public void doFilter(ServletRequest request,
			ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		if (isAuthenticatedRequest(request)) {
			chain.doFilter(request, response);
		} else {
			((HttpServletResponse) response).sendError(HttpServletResponse.SC_FORBIDDEN);
		}
	}

	public void destroy() {
		// nop
	}
	
	/**
	 * The header value is passed to the validator as is, even when it is absent. A LinkException
	 * is printed and leaves result false, so a failed check counts as a rejected request.
	 */
	private boolean isAuthenticatedRequest(ServletRequest request) {
		HttpServletRequest httpRequest = (HttpServletRequest)request;
		String requestToken = httpRequest.getHeader("request_token");
		boolean result = false;
		try {
			result = LinkCommonConsumerClientService.isReceivedRequestIsValid(requestToken);
		} catch(LinkException e) { 
			e.printStackTrace();
		}
		return result;
	}
}
