/*
 * A Struts interceptor that runs the action only for logged-in users. Everyone else is redirected
 * to the context's login page, and null is returned instead of a result. Only when the requested
 * URL contains account/verifymail is that full URL, UTF-8 encoded, added as the r parameter.
 */
package org.elteren.app.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.elteren.app.annotation.LinkdataIdentical;
import org.elteren.app.logic.common.RedirectLogic;
import org.elteren.app.util.CommonUtilAccessor;

public class LoginInterceptor extends AbstractInterceptor {
	
	private static final long serialVersionUID = -7899939850374078746L;

	public String intercept(ActionInvocation invocation) throws Exception {
		if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
			return invocation.invoke();
		}
		HttpServletRequest request = ServletActionContext.getRequest();
		if(isVerifymail(getOriginalUrl(request))) {
			RedirectLogic.redirect(request.getContextPath() + "/login?r=" + URLEncoder.encode(getOriginalUrl(request), "UTF-8"));
		} else {
			RedirectLogic.redirect(request.getContextPath() + "/login");
		}
		return null;
	}
	
	/**
	 * When a URL-rewrite rule has matched, the request was forwarded. In that case the forward
	 * attributes hold the URI and query string the client actually asked for, rather than the
	 * rewritten target.
	 */
	@LinkdataIdentical
	private String getOriginalUrl(HttpServletRequest request) {
		String requestUri = "";
		String queryString = null;
		if(Boolean.TRUE.equals(request.getAttribute("org.tuckey.web.filters.urlrewrite.RuleMatched"))) {
			requestUri = (String) request.getAttribute("javax.servlet.forward.request_uri");
			queryString = (String) request.getAttribute("javax.servlet.forward.query_string");
		} else {
			requestUri = request.getRequestURI();
			queryString = request.getQueryString();
		}
		
		// For example, the URI /ctx/account/verifymail with the query token=x becomes
		// /ctx/account/verifymail?token=x. With no query string, the URI is returned unchanged.
		if(queryString != null) {
			requestUri += "?" + queryString;
		}
		return requestUri;
	}
	
	@LinkdataIdentical
	private boolean isVerifymail(String originalUrl) {
		return originalUrl.indexOf("account/verifymail") != -1;
	}
}
