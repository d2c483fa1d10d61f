/*
 * Base Struts2 action that takes the request, response and cookie map through the framework's
 * aware-interface setters. It gives subclasses and views helpers for localized message text, a
 * shared client-side dictionary of validation messages, login state, system URLs and page
 * metadata. Responses are built by wrapping a status and a JSON or text payload in a JSON object
 * and encoding it as UTF-8 into the inputStream field, which getInputStream exposes.
 * writeToOutputStream instead copies a stream straight to the servlet response. getLinkText needs
 * an active ActionContext with an invocation, and getQueryString and getResponse need the servlet
 * setters to have run first.
 */
package org.elteren.app.action;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;
import com.opensymphony.xwork2.util.LocalizedTextUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.apache.struts2.interceptor.CookiesAware;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.elteren.app.annotation.LinkdataIdentical;
import org.elteren.app.entity.param.AppId;
import org.elteren.app.entity.result.common.Dictionary;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.app.entity.type.UserMessageType;
import org.elteren.app.logic.common.UserMessageLogic;
import org.elteren.app.util.AppLinkLocalizedTextUtil;
import org.elteren.app.util.CommonUtilAccessor;
import org.elteren.app.util.SystemProperties;
import org.elteren.common.entity.param.SessionUser;
import org.elteren.common.logic.login.LoginProviderLogic;
import org.elteren.common.result.entity.CommonUserInfoMessage;
import org.elteren.common.util.LinkCommonUtils;
import org.elteren.service.entity.type.Language;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 共通で使用するAbstractAction
 * 
 */

public abstract class AbstractAction extends ActionSupport implements Preparable, ServletRequestAware, ServletResponseAware,
        CookiesAware{

	private static final long serialVersionUID = -2506220107998806549L;

	private static final Logger LOGGER = Logger.getLogger(AbstractAction.class);

	/**
	 * Holds the body prepared by setStream or setInputStreamFromString; it is protected so
	 * subclasses can also assign a stream directly.
	 */
	protected InputStream inputStream;

	private HttpServletRequest request;

	private HttpServletResponse response;

	/**
	 * Cookie map as delivered by the framework; null until setCookiesMap is called.
	 */
	private Map<String, String> cookieMap;

	/**
	 * Null means not yet set; getPageDescription then fills it from localized text on first read.
	 */
	private String pageDescription;

	private String pageTitle;

	/**
	 * 返値のステータスのstatic変数
	 */
	protected static final class ActionResult {

		/**
		 * 成功時のステータス
		 */
		public static final String SUCCESS = "success";

		/**
		 * JSON形式でデータを出力する場合のステータス
		 */
		public static final String JSON = "json";

		/**
		 * XML形式でデータを出力する場合のステータス
		 */
		public static final String XML = "xml";

		/**
		 * 失敗時のステータス
		 */
		public static final String FAILED = "failed";

		/**
		 * リダイレクトの場合のステータス
		 */
		public static final String REDIRECT = "redirect";

		/**
		 * 使用を制限する場合のステータス
		 */
		public static final String LIMITED = "limited";

		/**
		 * 画像を出力する場合のステータス
		 */
		public static final String IMAGE = "image";

		/**
		 * ファイルを出力する場合のステータス
		 */
		public static final String FILE = "file";
		/**
	     * テキストを出力する場合のステータス
	     */
        public static final String TEXT = "text";

	}
	 
	/**
	 * Evaluated in the field initializer, so the provider lookup runs each time an action instance
	 * is created.
	 */
	private String fbAppId = LoginProviderLogic.getProviderByName("facebook").getConsumerKey();
	/**
	 * Default share image; the setImageUrl overloads replace it with an app-specific or
	 * user-specific download URL.
	 */
	private String imageUrl = SystemProperties.getInstance().getExternalHost() + "/img/applinkdata_image.png";
	private String tab;
	/**
	 * Filled from the request's server name in setServletRequest, and setDomain can override it
	 * later.
	 */
	private String domain;
	private String linkDomain = "elteren.org";

	/**
	 * Filled by loadUserInfoMessages; it is not cleared when nobody is logged in, so any earlier
	 * value stays.
	 */
	private List<CommonUserInfoMessage> messageList;

	@Autowired
	private UserMessageLogic userMessageLogic;
	




	/**
	 * Preparable hook that the framework runs before the action method; it delegates to doPrepare,
	 * which is empty here.
	 */
	@Override
	public void prepare() {
		doPrepare();
	}

	
	private void doPrepare() {
		
	}
	
	
	protected void loadUserInfoMessages() {

		// Skipped for anonymous users, since the user id comes from the login session.
		if( CommonUtilAccessor.getLoginLogic().isUserLogin() ) {
			
			long userId = CommonUtilAccessor.getLoginLogic().getLoginUser().getId();
			
	        // 取得対象のメッセージコード
	        List<Integer> codes = new ArrayList<Integer>();
	        // Only these three message types are requested for the logged-in user.
	        codes.add(UserMessageType.VALIDATE_USER_IMAGE.getCode());
	        codes.add(UserMessageType.VALIDATE_USER_EMAIL.getCode());
	        codes.add(UserMessageType.VERIFY_USER_EMAIL.getCode());

	        messageList = userMessageLogic.getUserInfoMessages(userId, codes, false, 0, 10);
		}
	}
	
	/**
	 * 引数で埋めたMessageラベルを返す
	 * 
	 * @param key キー情報
	 * @param args 埋め込む引数
	 * @return Messageラベル
	 */
	@LinkdataIdentical
	public String getLinkText(String key, String[] args) {
		// The localized text is used as a MessageFormat pattern, so a text "Max {0} chars" with
		// args {"20"} becomes "Max 20 chars"; single quotes in the text are treated as
		// MessageFormat quoting.
		String val = getLinkText(key);
		MessageFormat mf = new MessageFormat(val);
		return mf.format(args);
	}

	/* ----------------Getits---------------- */

	/**
	 * 言語情報を使って任意のMessageラベルを返す
	 * 
	 * @param key
	 * @return Messageラベル
	 */
	@LinkdataIdentical
	public String getLinkText(String key) {
	    //ActionClass取得
		Class<?> clazz = ActionContext.getContext().getActionInvocation().getAction().getClass();
		if (clazz == null) {
			return key;
		} else {
			// The locale is built from the preferred language code alone, with no country part.
			Language language = LinkActionContext.getPreferedLanguage();
			Locale locale = new Locale(language.getCode());

			// A system property decides whether text comes from the Struts bundle lookup by class
			// or from the application's own lookup by class name.
			if (SystemProperties.getInstance().isUseLocalProperty()) {
				return LocalizedTextUtil.findText(clazz, key, locale);
			} else {
				return AppLinkLocalizedTextUtil.findText(clazz.getName(), key, locale);
			}
		}
	}

	/**
	 * 言語オプションを取得する
	 * 
	 * @return 言語オプション
	 */
	@LinkdataIdentical
	public Language getLanguage() {
		// Uses the page language with a fallback to the default, unlike getLinkText, which uses
		// the preferred language.
		Language language = LinkActionContext.getPageLanguage();
		if (language == null) {
			language = Language.getDefault();
		}
		return language;
	}


	/**
	 * 辞書を取得する
	 * 
	 * @return 辞書
	 */
	@LinkdataIdentical
	public String getDictionary() {
		// 共通のメッセージラベルをセット
		prepareDictionary();
		// Dictionary is used through static methods, so the common entries are re-added on every
		// call and are not tied to this action instance.
		return Dictionary.getDictionary();
	}

	/**
	 * 辞書にセットするメッセージラベルを追加する
	 * 
	 * @param key キー情報
	 */
	@LinkdataIdentical
	public void addToDictionary(String key) {
		// The text must be looked up with the raw key before genKey transforms it, or the lookup
		// would use the generated key.
		String value = getLinkText(key);
		key = Dictionary.genKey(key);
		Dictionary.add(key, value);
	}

	/**
     * Template等の共通メッセージを設定する
     * 
     */
	@LinkdataIdentical
	private void prepareDictionary() {
		// エラーメッセージ
		addToDictionary("linkdata.common.error.required");
		// Together these add fourteen validation messages, the required-field message included,
		// all resolved in the current preferred language.
		addToDictionary("linkdata.common.error.max.length");
		addToDictionary("linkdata.common.error.min.length");
		addToDictionary("linkdata.common.error.range.length");
		addToDictionary("linkdata.common.error.email");
		addToDictionary("linkdata.common.error.url");
		addToDictionary("linkdata.common.error.date");
		addToDictionary("linkdata.common.error.number");
		addToDictionary("linkdata.common.error.digits");
		addToDictionary("linkdata.common.error.equal.to");
		addToDictionary("linkdata.common.error.range");
		addToDictionary("linkdata.common.error.max");
		addToDictionary("linkdata.common.error.min");
		addToDictionary("linkdata.common.error.creditcard");
	}

	/**
	 * 辞書にセットするメッセージラベルを更新する
	 * 
	 * @param key キー情報
	 */
	public void updateDictionary(String key, String valueKey) {
		// The slot is named after key but filled with the text of valueKey, so one dictionary
		// entry can carry another message's text.
		String value = getLinkText(valueKey);
		key = Dictionary.genKey(key);
		Dictionary.add(key, value);
	}

	/**
	 * Cookieをセットする
	 * 
	 * @param key キー情報
	 * @param value
	 */
	public void setCookie(String key, String value) {
		CommonUtilAccessor.getCookieUtil().setCookie(key, value);
	}

	/**
	 * 現在のQueryStringを返す
	 * 
	 * @return QueryString
	 */
	public String getQueryString() {
		// Returns an empty string rather than null when the request has no query part; throws if
		// setServletRequest has not run.
		String q = request.getQueryString();
		return (q != null) ? q : "";
	}

	/**
	 * アクセスログ設定を取得する
	 * 
	 * @return アクセスログ設定
	 */
	public boolean isAccesslog() {
		return SystemProperties.getInstance().isAccesslog();
	}

	/**
	 * システムのURLを取得する
	 * 
	 * @return システムURL
	 */
	public String getSystemUrl() {
		return SystemProperties.getInstance().getSystemUrl();
	}

	/**
	 * LinkDataのURLを取得する
	 * 
	 * @return LinkDataURL
	 */
	public String getLinkDataUrl() {
		return SystemProperties.getInstance().getLinkdataUrl();
	}

	/**
	 * LinkIdeaのURLを取得する
	 * 
	 * @return LinkIdeaURL
	 */
	public String getLinkIdeaUrl() {
		return SystemProperties.getInstance().getLinkIdeaUrl();
	}
	
	/**
	 * 外部URLを取得する
	 * 
	 * @return 外部URL
	 */
	public String getExternalHost() {
		return SystemProperties.getInstance().getExternalHost();
	}

	/* ----------------Setits---------------- */

	/**
	 * リクエスト情報を受け取る
	 * 
	 * @param request リクエスト情報
	 */
	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
		// Captures the server name once, so domain reflects the host of the request that set it.
		this.domain = request.getServerName();
	}

	/**
	 * ログインしているか
	 * 
	 * @return true:ログインしている。false:ログインしていない。
	 */
	public boolean isLogin() {
		return CommonUtilAccessor.getLoginLogic().isUserLogin();
	}

	/**
	 * ログインUser情報を取得する
	 * 
	 * @return UserSession
	 */
	public SessionUser getLoginUser() {
		return CommonUtilAccessor.getLoginLogic().getLoginUser();
	}
	public String getLoginUserName() {
		// The name is resolved in the preferred language, passed as its code.
		return CommonUtilAccessor.getLoginLogic().getLoginUserName(LinkActionContext.getPreferedLanguage().getCode());
	}

	/**
	 * ログインしていたProviderを取得する
	 * 
	 * @return Provider文字列
	 */
	public String getUserProvider() {
		SessionUser sUser = CommonUtilAccessor.getLoginLogic().getLoginUser();
		// Null is returned when there is no login user.
		if( sUser != null ) {
			return sUser.getProvider();
		}
		return null;
	}

	/**
	 * 言語リストを取得する
	 * 
	 * @return 言語リスト
	 */
	public List<Language> getLanguageList() {
		return Language.getLanguageList();
	}

	/**
	 * 言語リストをJSON文字列で取得する
	 * 
	 * @return 言語リスト
	 */
	@SuppressWarnings("unchecked")
	public String getLanguageJsonArray() {
		// Produces a JSON array of the language code strings in list order.
		List<Language> list = Language.getLanguageList();

		JSONArray array = new JSONArray();
		for (Language lang : list) {
			array.add(lang.getCode());
		}
		return array.toString();
	}

	/**
	 * JSONを返す
	 * 
	 * @param json
	 * @param status
	 */
	protected void setStream(JSON json, boolean status) {
		// A false status maps to the literal "error", not to ActionResult.FAILED.
		if (status) {
			setStream(json, ActionResult.SUCCESS);
		} else {
			setStream(json, "error");
		}
	}

	/**
	 * JSONを返す
	 * 
	 * @param json
	 * @param status
	 */
	@SuppressWarnings("unchecked")
	protected void setStream(JSON json, String status) {
		// For a payload P and status "success" the stream content is
		// {"status":"success","json":P}.
		JSONObject obj = new JSONObject();

		obj.put("status", status);
		obj.put("json", json);

		setInputStreamFromString(obj.toString());
	}

	/**
	 * TEXTを返す
	 * 
	 * @param response
	 * @param status
	 */
	protected void setStream(String response, boolean status) {
		if (status) {
			setStream(response, ActionResult.SUCCESS);
		} else {
			setStream(response, "error");
		}
	}

	/**
	 * TEXTを返す
	 * 
	 * @param response
	 * @param status
	 */
	@SuppressWarnings("unchecked")
	protected void setStream(String response, String status) {
		// Same envelope as the JSON variant, but the payload goes under "text" as a string.
		JSONObject obj = new JSONObject();

		obj.put("status", status);
		obj.put("text", response);

		setInputStreamFromString(obj.toString());
	}

	/**
	 * TEXTをStreamへ
	 * 
	 * @param s Text
	 */
	protected void setInputStreamFromString(String s) {
		// Null input yields an empty stream instead of failing.
		if (s == null) {
			s = "";
		}
		try {
			inputStream = new ByteArrayInputStream(s.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			assert false; // never
			throw new RuntimeException(e);
		}
	}

	/**
	 * InputstreamからResponseのOutputstreamへ書き込む
	 * 
	 * @param is InputStream
	 */
	protected void writeToOutputStream(InputStream is) {
		ServletOutputStream sos = null;
		try {
			// A null stream is replaced by an empty one, so the response output is still opened,
			// flushed and closed.
			if (is == null) {
				is = new ByteArrayInputStream("".getBytes("UTF-8"));
			}
			sos = getResponse().getOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1024-byte chunks until read signals end of stream with -1.
			while ((length = is.read(buffer)) != -1) {
				sos.write(buffer, 0, length);
			}
			sos.flush();
		} catch (IOException e) {
			// Copy errors are only logged; the caller gets no exception and cannot tell that the
			// response was cut short.
			LOGGER.error(e.getMessage(), e);
		} finally {
			// Closes both the given input and the response output stream, so nothing can be
			// written to the response afterwards.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LOGGER.warn(e.getMessage());
				}
			}
			if (sos != null) {
				try {
					sos.close();
				} catch (IOException e) {
					LOGGER.warn(e.getMessage());
				}
			}
		}
	}

	/**
	 * UrlEncodedStringを取得する
	 * 
	 * @param input 対象文字列
	 * @return encoded 対象文字列
	 */
	protected String getUrlEncodedString(String input) {
		
		// Delegates the encoding with UTF-8 as the charset.
		input = LinkCommonUtils.getEncodeValue(input, "UTF-8");
		return input;
	}

	/**
	 * レスポンス情報を受け取る
	 * 
	 * @param response レスポンス情報
	 */
	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * Cookieマップ情報を受け取る
	 * 
	 * @param cookieMap リクエスト済みのCookieマップ情報
	 */
	@Override
	public void setCookiesMap(Map<String, String> cookieMap) {
		this.cookieMap = cookieMap;
	}

	/**
	 * Cookieマップ情報を返す
	 * 
	 * @return リクエスト済みのCookieマップ情報
	 */
	public Map<String, String> getCookiesMap() {
		return cookieMap;
	}

	/**
	 * リクエスト情報を返す
	 * 
	 * @return
	 */
	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * 出力流
	 * 
	 * @return
	 */
	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * レスポンス情報を返す
	 * 
	 * @return
	 */
	protected HttpServletResponse getResponse() {
		return response;
	}

	public String getPageDescription() {
	    if(pageDescription == null) {
	        // The value is cached in the field after the first lookup, so later language changes
	        // do not alter it within this instance.
	        pageDescription = this.getLinkText("app.linkdata.common.page.description");
	    }
		return pageDescription;
	}

	public void setPageDescription(String pageDescription) {
		this.pageDescription = pageDescription;
	}

	public String getPageTitle() {
	    if(pageTitle == null) {
	        // Defaults to the application-making title when no subclass or setter has set one.
	        pageTitle = this.getLinkText("app.linkdata.common.page.title.make.application");
	    }
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getFbAppId() {
		return fbAppId;
	}

	public void setFbAppId(String fbAppId) {
		this.fbAppId = fbAppId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setImageUrl(AppId appId) {
		// Points the share image at the app image download path built from the app's formal id.
		String url = SystemProperties.getInstance().getExternalHost() + "/download/image/app/" + appId.getFormalId();
		this.setImageUrl(url);
	}
	public void setImageUrl(long userId) {
		// Points the share image at the user image download path for the given user id.
		String url = SystemProperties.getInstance().getExternalHost() + "/download/image/user/" + userId;
		this.setImageUrl(url);
	}

	public String getTab() {
		return tab;
	}

	public void setTab(String tab) {
		this.tab = tab;
	}

	public String getLinkDomain() {
		return linkDomain;
	}


	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDomain() {
		return domain;
	}

	public void setLinkDomain(String linkDomain) {
		this.linkDomain = linkDomain;
	}

	public String getNewsFeedSystemUrl() {
		return SystemProperties.getInstance().getNewsSystemUrl();
	}
	
	public String getUserLinkDataSystemUrl() {
		return SystemProperties.getInstance().getUserLinkDataUrl();
	}

	public List<CommonUserInfoMessage> getMessageList() {
		// Reloads on every call, so each read makes a message lookup for a logged-in user and
		// overwrites any list given to setMessageList.
		this.loadUserInfoMessages();
		return messageList;
	}

	public void setMessageList(List<CommonUserInfoMessage> messageList) {
		this.messageList = messageList;
	}

}
