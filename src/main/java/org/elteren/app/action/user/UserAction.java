/*
 * Handles account flows against a separate user service: login, popup login, the login callback,
 * the account page, logout, a user ranking page and hiding messages. The field r is both input and
 * output. Requests can set it, and login, loginpopup and show rewrite it into a full user-service
 * URL that wraps the original target. login and loginpopup leave that URL for the "redirect"
 * result, while show, showCallBack and logout send the redirect themselves through RedirectLogic.
 * prepare adds the account-form message keys to the dictionary on every request.
 */
package org.elteren.app.action.user;

import com.opensymphony.xwork2.interceptor.ParameterNameAware;

import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.elteren.app.action.AbstractAction;
import org.elteren.app.annotation.LinkdataIdentical;
import org.elteren.app.entity.constant.Constant;
import org.elteren.app.entity.result.LinkUser;
import org.elteren.app.entity.result.common.PaginatorData;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.app.logic.common.RedirectLogic;
import org.elteren.app.logic.user.UserLogic;
import org.elteren.app.util.CommonUtilAccessor;
import org.elteren.app.util.SystemProperties;
import org.elteren.common.entity.param.SessionUser;
import org.elteren.common.entity.type.SortOption;
import org.elteren.common.exception.LinkException;
import org.elteren.common.logic.consumer.ConsumerClientApiUserLogic;
import org.elteren.common.util.LinkCommonSocialUserAccountUtil;
import org.elteren.service.entity.param.Index;
import org.springframework.beans.factory.annotation.Autowired;

public class UserAction extends AbstractAction implements ParameterNameAware {
	private static final long serialVersionUID = 1615184167664203355L;
	private static final Logger LOGGER = Logger.getLogger(UserAction.class);
	private String user_result;
	/**
	 * Redirect target, read from the request and then overwritten with wrapped user-service URLs
	 * by several methods.
	 */
	private String r;
	private String sort;
	/**
	 * Pages are 1-based; the default of 1 makes getStartIndex return 0.
	 */
	private int page = 1;
	private String userAccount;
	private boolean newUser = false;
	private LinkUser linkUser;
	private List<LinkUser> linkUserList;
	private PaginatorData paginatorData;
	private boolean preference;
	private Long userId;
	private List<Integer> codes;

	@Autowired
	private UserLogic userLogic;

	@Override
	public void prepare() {
		super.prepare();
		// Registers the account-form message keys after the base preparation has run.
		prepareDictionary();
	}

	public String execute() {
		setPageTitle(getLinkText("account.page.title.login"));

		// Users who are already signed in skip login, so r stays as it came in for the redirect
		// result.
		if (!CommonUtilAccessor.getLoginLogic().isUserLogin()) {
			login();
		}
		return "redirect";
	}

	public void login() {
		boolean isUserLogin = CommonUtilAccessor.getLoginLogic().isUserLogin();
		// With no target supplied, the user service is told to return to this app's loginclose
		// action.
		if (StringUtils.isBlank(r)) {
			r = SystemProperties.getInstance().getSystemUrl() + "loginclose";
		}

		// The original target is URL-encoded so that its own query string survives as a single r
		// value.
		if (!isUserLogin) {
			String url = SystemProperties.getInstance().getUserLinkDataUrl()
					+ "login/user_login.action?r=" + getUrlEncodedString(r) + "&request_locale="
					+ LinkActionContext.getPreferedLanguage().getCode();
			r = url;
		}
	}

	public String loginpopup() {
		boolean isUserLogin = CommonUtilAccessor.getLoginLogic().isUserLogin();

		// Unlike login, an empty r is not given a default here and is encoded as it is.
		if (!isUserLogin) {
			String url = SystemProperties.getInstance().getUserLinkDataUrl()
					+ "login/user_login.action?r=" + getUrlEncodedString(r) + "&request_locale="
					+ LinkActionContext.getPreferedLanguage().getCode();
			r = url;
		}
		return "redirect";
	}

	public String loginclose() {
		if (StringUtils.isNotBlank(user_result)) {
			LinkCommonSocialUserAccountUtil linkCommonSocialUserAccountUtil;
			try {
				// Restores '+' characters that query-string decoding turns into spaces, before the
				// payload is parsed.
				user_result = user_result.replace(" ", "+");

				linkCommonSocialUserAccountUtil = LinkCommonSocialUserAccountUtil.LinkCommonSocialUserAccountUtilBuilder
						.createInstanse(user_result.trim());
				// Either an error code or an error message in the parsed result counts as a failed
				// login.
				if (!StringUtils
						.isBlank(linkCommonSocialUserAccountUtil.getErrorCode())
						|| !StringUtils
								.isBlank(linkCommonSocialUserAccountUtil
										.getErrorMessage())) {
					return "failed";
				}
			} catch (LinkException e) {
				LOGGER.error(e.getMessage(), e);
				return "failed";
			}
			return "redirect";

		} else {
			return "failed";
		}
	}

	public String rank() {
		// Loads one page of users ordered by run count, then the total count that the paginator
		// needs alongside page and sort.
		Index index = new Index(getStartIndex(Constant.ITEMS_PER_PAGE), Constant.ITEMS_PER_PAGE);
		linkUserList = userLogic.getUserListOrderByRunCount(
				SortOption.RUN_COUNT.getOption(), index);
		int totalCount = userLogic.getUserListCount();
		paginatorData = getUserPaginatorData(totalCount);
		return SUCCESS;
	}

	public void show() {

		SessionUser sUser = CommonUtilAccessor.getLoginLogic().getLoginUser();
		// Nothing is redirected when no user is signed in; the method just returns.
		if (sUser != null) {
			String account = sUser.getAccount();

			account = super.getUrlEncodedString(account);

			// The callback target is appended unencoded, whereas the account name is encoded
			// before both of its uses.
			String redirctUrl = SystemProperties.getInstance().getSystemUrl()
					+ "account/showcallback.action";
			r = SystemProperties.getInstance().getUserLinkDataUrl()
					+ "user/"
					+ account
					+ "/account?r="
					+ redirctUrl
					+ "&instance_id="
					+ sUser.getInstnaceId()
					+ "&login_user_account="
					+ account
					+ "&request_locale="
					+ LinkActionContext.getPreferedLanguage().getCode();
			RedirectLogic.redirect(r);
		}
	}

	public void showCallBack() {

		SessionUser sUser = CommonUtilAccessor.getLoginLogic().getLoginUser();
		if (sUser != null) {
			String account = sUser.getAccount();

			account = super.getUrlEncodedString(account);

			String redirctUrl = SystemProperties.getInstance().getSystemUrl()
					+ "user/" + account;
			// Sends the signed-in user to their own page on this app once the account page returns
			// here.
			RedirectLogic.redirect(redirctUrl);
		}
	}

	public String logout() {
		SessionUser sUser = CommonUtilAccessor.getLoginLogic().getLoginUser();
		// The instance id is read before the next line clears the session user; with no user it
		// becomes the text null in the URL.
		String instanceId = (sUser != null) ? sUser.getInstnaceId() : null;

		CommonUtilAccessor.getLoginLogic().setLoginUser(null, false);

		// Without a target, logout returns to this application's context root.
		if (StringUtils.isEmpty(r)) {
			String contextPath = ServletActionContext.getRequest()
					.getContextPath();
			r = contextPath + "/";

		}

		String redirectUrl = SystemProperties.getInstance()
				.getUserLinkDataUrl()
				+ "login/user_log_out.action?r="
				+ r
				+ "&instance_id="
				+ instanceId;
		RedirectLogic.redirect(redirectUrl);
		// Returning null tells Struts to render no result; the redirect above is the whole
		// response.
		return null;
	}

	public String hideUserMessage() {
		String url = SystemProperties.getInstance().getUserLinkDataUrl();
		String userName = SystemProperties.getInstance().getHttpCredentialUsername();
		String pwd = SystemProperties.getInstance().getHttpCredentialPassword();
		
		// only the signed-in user's own messages are hidden
		boolean hide = (userId != null) && (userId.longValue() == getLoginUser().getId());
		if (hide) {
			ConsumerClientApiUserLogic consumerUserLogic =  new ConsumerClientApiUserLogic(url, userName, pwd);
			consumerUserLogic.hideApiUserMessages(codes, userId);
		}
		// The reply always reports status success; the hide flag tells the caller whether the hide
		// call was made.
		JSONObject obj = new JSONObject();
		obj.put("status", "success");
		obj.put("hide", hide);
		setStream(obj, "success");
		return "json";
	}
	
	/**
	 * Zero-based offset of the first record: with 10 per page, page 3 gives (3 - 1) * 10 = 20.
	 */
	private int getStartIndex(int recordsPerPage) {
		return (page - 1) * recordsPerPage;
	}

	private PaginatorData getUserPaginatorData(int total) {
		PaginatorData data = new PaginatorData(page, Constant.ITEMS_PER_PAGE, total);
		// Carries the requested sort key through so the paginator keeps it.
		data.setSort(sort);
		return data;
	}

	@LinkdataIdentical
	private void prepareDictionary() {
		addToDictionary("account.form.available.message");
		addToDictionary("account.form.not.available.message");
		addToDictionary("account.form.enter.valid.account.message");
	}

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public boolean isNewUser() {
		return newUser;
	}

	public void setNewUser(boolean newUser) {
		this.newUser = newUser;
	}

	public LinkUser getLinkUser() {
		return linkUser;
	}

	public void setLinkUser(LinkUser linkUser) {
		this.linkUser = linkUser;
	}

	public List<LinkUser> getLinkUserList() {
		return linkUserList;
	}

	public void setLinkUserList(List<LinkUser> linkUserList) {
		this.linkUserList = linkUserList;
	}

	public PaginatorData getPaginatorData() {
		return paginatorData;
	}

	public void setPaginatorData(PaginatorData paginatorData) {
		this.paginatorData = paginatorData;
	}

	public boolean isPreference() {
		return preference;
	}

	public void setPreference(boolean preference) {
		this.preference = preference;
	}

	/**
	 * Struts consults this before binding each request parameter; any name starting with openid.
	 * is refused, so it never reaches this action's setters.
	 */
	@Override
	public boolean acceptableParameterName(String parameterName) {
		return !parameterName.startsWith("openid.");
	}

	public String getUser_result() {
		return user_result;
	}

	public void setUser_result(String user_result) {
		this.user_result = user_result;
	}

	public List<Integer> getCodes() {
		return codes;
	}

	public void setCodes(List<Integer> codes) {
		this.codes = codes;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
