/*
 * Keeps the page language and locale in the per-request ActionContext, read and written through
 * the static helpers. It works out the preferred language by going from the page language to the
 * logged-in user's language and then to the default.
 */
package org.elteren.app.entity.support;

import com.opensymphony.xwork2.ActionContext;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.annotation.LinkdataIdentical;
import org.elteren.app.entity.type.ActionContextParam;
import org.elteren.app.util.CommonUtilAccessor;
import org.elteren.service.entity.type.Language;

@LinkdataIdentical
public final class LinkActionContext {

	private LinkActionContext() {}

	public static void setLocale(Language language) {
		// The Locale is built from the language code alone, so it never carries a country part.
		ActionContext.getContext().setLocale(new Locale(language.getCode()));
	}

	private static void put(String key, Object obj) {
		ActionContext.getContext().put(key, obj);
	}

	private static Object get(String key) {
		return ActionContext.getContext().get(key);
	}

	public static void setPageLanguage(Language language) {
		put(ActionContextParam.PAGE_LANG.getParam(), language);
	}

	public static Language getPageLanguage() {
		// This is null when setPageLanguage has not run in the current context.
		return (Language) get(ActionContextParam.PAGE_LANG.getParam());
	}

	/**
	 * The order is page language, then the login user's language (only when logged in), then
	 * Language.getDefault(). A language with an empty code also falls back to the default, so the
	 * result is not null unless the default is.
	 */
	public static Language getPreferedLanguage() {
		Language language = getPageLanguage();

		if (language == null && CommonUtilAccessor.getLoginLogic().isUserLogin()) {
			language = CommonUtilAccessor.getLoginLogic().getLoginUser().getLanguage();
		}

		if (language == null || StringUtils.isEmpty(language.getCode())) {
			language = Language.getDefault();
		}

		return language;
	}

	public static Language getDefaultLanguage() {
		return Language.getDefault();
	}
}
