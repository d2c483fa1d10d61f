/*
 * A Struts interceptor that chooses the page language before each action runs. It records the
 * language code in the language cookie and the session's Tiles locale, and stores it as both
 * locale and page language in LinkActionContext. The language comes from a two-letter domain
 * prefix, then the cookie, then the Accept-Language header.
 */
package org.elteren.app.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.elteren.app.action.AbstractAction;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.app.util.CommonUtilAccessor;
import org.elteren.common.util.CookieUtil;
import org.elteren.service.entity.type.Language;

public class LanguageInterceptor extends AbstractInterceptor {
	
	private static final long serialVersionUID = 8977684262402640532L;

	public String intercept(ActionInvocation invocation) throws Exception {
		AbstractAction action = (AbstractAction) invocation.getAction();
		Language language = getLanguage(action);
		CommonUtilAccessor.getCookieUtil().setLangCookie(language.getCode());
		LinkActionContext.setLocale(language);
		LinkActionContext.setPageLanguage(language);
		CommonUtilAccessor.getSessionUtil().setTilesLocale(language.getCode());
		return invocation.invoke();
	}

	/**
	 * Checks follow that precedence. For example, with no domain prefix and no cookie, the header
	 * "ja-JP,en" yields "ja", while "fr-FR" or a missing header yields the default "en".
	 */
	private Language getLanguage(AbstractAction action) {
		String language = getDomainLanguage(action);
		if (language == null) {
			Map<String, String> cookieMap = action.getCookiesMap();
			CookieUtil cookieUtil = CommonUtilAccessor.getCookieUtil();
			if(cookieMap != null && cookieMap.containsKey(cookieUtil.getCookieSystemLangKey())) { 
				language = cookieMap.get(cookieUtil.getCookieSystemLangKey());
			}
			if (language == null) {
				language = "en";
				String acceptLang = action.getRequest().getHeader("Accept-Language");
				if(acceptLang != null && acceptLang.startsWith("ja")) {
					language = "ja";
				}
			}
		}
		return Language.getLanguage(language);
	}
	
	private String getDomainLanguage(AbstractAction action) {
		try {
			String exp = "^([a-z][a-z])\\..*$";
			Pattern p = Pattern.compile(exp);
			Matcher m = p.matcher(action.getDomain());
			if (m.find() == false) {
				return null;
			}
			return m.group(1);
		} catch (Exception e) {
			return null;
		}
	}
}
