/*
 * Serves AJAX requests whose inputs arrive through the setters and whose public methods each write
 * a JSON array or object to the response stream, then return "json" as the result name. The
 * requests cover checking account availability, looking up works, suggesting users and
 * collaborators, listing work file names, and posting an app to a community. postAppCommunity
 * returns "failed" instead when the app id cannot be parsed. prepare() hands the current request
 * and response to the Facebook logic, which sendMessageToCommunity later uses to resolve the
 * community's page URL. After a post, members with a mail address receive a plain-text notice
 * rendered from a Velocity template in the preferred language, or in the default language when no
 * template exists for it.
 */
package org.elteren.app.action.ajax;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.app.action.AbstractAction;
import org.elteren.app.entity.param.AppId;
import org.elteren.app.entity.param.WorkId;
import org.elteren.app.entity.result.LinkUser;
import org.elteren.app.entity.result.community.LinkCommunity;
import org.elteren.app.entity.result.community.LinkCommunityUser;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.app.entity.support.velocity.LinkVelocity;
import org.elteren.app.logic.ajax.AjaxLogic;
import org.elteren.app.logic.community.CommunityLogic;
import org.elteren.app.logic.community.FacebookLogic;
import org.elteren.app.logic.user.UserLogic;
import org.elteren.app.util.CommonUtilAccessor;
import org.elteren.app.util.ServletUtil;
import org.elteren.app.util.SystemProperties;
import org.elteren.common.logic.mail.MailLogic;
import org.elteren.common.util.LinkCommonFileUtils;
import org.elteren.common.util.LinkCommonSocialUtils;
import org.elteren.service.accessor.db.WorkFileAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserName;
import org.elteren.service.entity.db.WorkFile;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.param.mail.MailMessage;
import org.elteren.service.entity.param.mail.MailUser;
import org.elteren.service.entity.type.MailContentType;
import org.elteren.service.util.Utils;
import org.springframework.beans.factory.annotation.Autowired;

public class AjaxAction extends AbstractAction {
	private static final long serialVersionUID = 2864075279025560381L;

	private static final Logger LOGGER = Logger.getLogger(AjaxAction.class);

	/**
	 * Account name submitted for checking by checkUserAccount; it is compared without regard to
	 * case.
	 */
	protected String userAccount;

	protected String appId;
	/**
	 * 検索テキスト
	 */
	private String term;
	/**
	 * 作品ID
	 */
	private String workId;
	/**
	 * Primitive, so it is 0 when the request omits it, whereas communityCategoryId stays null and
	 * is passed as null to the logic and into the JSON.
	 */
	private long communityId;
	private Long communityCategoryId;

	@Autowired
	protected UserLogic userLogic;
	@Autowired
	private AjaxLogic ajaxLogic;
	@Autowired
	private CommunityLogic communityLogic;
	@Autowired
	private FacebookLogic facebookLogic;
	@Autowired
	private MailLogic mailLogic;

	public AjaxAction() {
		super();
	}

	/**
	 * The parent preparation runs first so that the request and response exist before doPrepare
	 * passes them to the Facebook logic.
	 */
	@Override
	public void prepare() {
		super.prepare();

		doPrepare();
	}

	private void doPrepare() {
		facebookLogic.init(getRequest(), getResponse());
	}

	/**
	 * An account is reported unavailable only when it is non-blank, differs from the logged-in
	 * user's own account ignoring case, and equals the account found by the lookup. For example,
	 * "Bob" typed by user "bob" is available, while a name held by someone else returns that
	 * user's id with available false.
	 */
	public String checkUserAccount() {
		LinkUser linkUser = userLogic.getLinkUserByAccount(userAccount);

		JSONObject obj = new JSONObject();

		/*
		 *  自分以外が既に使っているかどうかをチェック
		 */
		if (!StringUtils.isBlank(userAccount)
				&& !userAccount.equalsIgnoreCase(CommonUtilAccessor.getLoginLogic().getLoginUser().getAccount())
				&& userAccount.equalsIgnoreCase(linkUser.getAccount())) {
			obj.put("id", linkUser.getUserId());
			obj.put("available", false);
		} else {
			obj.put("available", true);
		}

		setStream(obj, "success");
		return "json";
	}

	/**
	 * If WorkId.createWorkId accepts the term, the single work with that id is returned. Otherwise
	 * a text search limited by new Index(10) runs. Either way the reply is a JSON array.
	 */
	public String work() {
		WorkId workId = WorkId.createWorkId(term);
		JSONArray arr = new JSONArray();
		if (workId != null) {
			JSONObject obj = ajaxLogic.getWorkById(workId.getId(), getLinkDomain());
			arr.add(obj);
		} else {
			arr = ajaxLogic.getWorkByText(term, new Index(10), getLinkDomain());
		}
		setInputStreamFromString(arr.toString());

		return "json";
	}

	public String getUsersByName() {
		JSONArray array = new JSONArray();

		List<UserName> userNames = userLogic.getUserNamesByName(term);
		// A null result from the name lookup yields an empty JSON array rather than an error.
		if (userNames != null) {
			for (UserName userName : userNames) {
				JSONObject obj = new JSONObject();
				obj.put("id", userName.getUserId());
				obj.put("label", userName.getName());
				array.add(obj);
			}
		}

		setInputStreamFromString(array.toString());

		return "json";
	}

	public String getCollaboratorListByAccount() {
		JSONArray arr = new JSONArray();

		String term = this.getTerm();
		List<User> userList = userLogic.getUserNameListByAccountTerm(term);
		for (User user : userList) {
			String userName = userLogic.getUserNameByCurrentLanguage(user.getId());
			// Falls back to the account when no name exists in the current language, so the entry
			// still has a label.
			if (StringUtils.isBlank(userName)) {
				userName = user.getAccount();
			}
			JSONObject obj = new JSONObject();
			obj.put("name", userName);
			obj.put("account", user.getAccount());
			arr.add(obj);
		}
		setStream(arr, "success");
		return "json";
	}

	public String workFileList() {
		WorkId id = WorkId.createWorkId(workId);
		// When the work id cannot be parsed, nothing is written to the stream, but "json" is still
		// returned.
		if (id != null) {
			WorkFileAccessor workFileAccessor = new WorkFileAccessor();
			List<WorkFile> workFileList = workFileAccessor.findByWorkId(id.getId(), new Index(1000));

			JSONArray arr = new JSONArray();
			// 一意に取得。拡張子が異なる同一名のファイルを省く。
			Set<String> resources = new HashSet<String>();
			for (WorkFile workFile : workFileList) {
				String resource = LinkCommonFileUtils.removeExtention(workFile.getResource());
				// For example, resources "img.png" and "img.jpg" both reduce to "img", so only the
				// first one returned by the accessor appears, without its extension.
				if (!resources.contains(resource)) {
					resources.add(resource);
					JSONObject obj = new JSONObject();
					obj.put("workId", Utils.getWorkId(workFile.getWorkId()));
					obj.put("fileName", resource);
					arr.add(obj);
				}
			}

			setStream(arr, "success");
		}
		return "json";
	}

	public String postAppCommunity() {

		AppId id = AppId.create(appId);

		if (id == null) {
			return "failed";
		}

		JSONObject obj = new JSONObject();

		// The link is stored before any mail is sent, so members are notified only after
		// postAppCommunity returns normally. The JSON then echoes the parsed app id and the
		// submitted community fields.
		communityLogic.postAppCommunity(id.getId(), this.communityId, communityCategoryId,
				CommonUtilAccessor.getLoginLogic().getLoginUser().getId());

		// コミュニティのユーザに通知。
		sendMessageToCommunity();

		obj.put("appId", id.getId());
		obj.put("communityId", this.communityId);
		obj.put("communityCategoryId", communityCategoryId);

		setStream(obj, "success");

		return "json";
	}

	/**
	 * The template name and the community's Facebook tab URL are resolved once, outside the loop.
	 * Then each member returned by the community user query with a mail address gets a separate
	 * message, and members without one are logged and skipped.
	 */
	private void sendMessageToCommunity() {
		String fileName = getVelocityFileToCommunity();
		LinkCommunity community = communityLogic.getCommunityById(communityId);
		List<LinkCommunityUser> communityUserList = communityLogic.getCommunityUserListByCommunityId(communityId,
				new Index());

		String facebookPageUrl = facebookLogic.getPageUrlById(community.getFacebook());
		String facebookTabUrl = LinkCommonSocialUtils.facebookTabUrl(facebookPageUrl,
				SystemProperties.getInstance().getFacebookCommunityConsumerKey());
		for (LinkCommunityUser communityUser : communityUserList) {
			LinkUser linkUser = userLogic.getUserByUserId(communityUser.getUserId());

			if (StringUtils.isNotEmpty(linkUser.getMail())) {
				// The receiver name comes from the member's profile, while userName is the
				// logged-in user's name in the preferred language.
				LinkVelocity contentToCommunity = getCommunityMailContext(fileName,
						linkUser.getName(),
						CommonUtilAccessor.getLoginLogic().getLoginUserName(
								LinkActionContext.getPreferedLanguage().getCode()),
						community.getName(),
						facebookTabUrl);
				//sender
				MailUser sender = new MailUser(getLinkText("ajax.community.mail.sender.name"),
						SystemProperties.getInstance().getMailSupportSenderAddress());

				//receiver
				List<MailUser> receiverList = new ArrayList<MailUser>();
				MailUser receiver = new MailUser(linkUser.getName(), linkUser.getMail());
				receiverList.add(receiver);

				//mail
				MailMessage mailMessage = new MailMessage();
				mailMessage.setSender(sender);
				mailMessage.setReceiverList(receiverList);
				mailMessage.setSentDate(new Date());
				mailMessage.setSubject(getLinkText("ajax.community.mail.subject"));
				mailMessage.setText(contentToCommunity.getText());
				// Sent with MailContentType.TEXT_PLAIN, so the rendered template text goes out as
				// plain text.
				mailLogic.send(mailMessage, MailContentType.TEXT_PLAIN);
			} else {
				LOGGER.warn("Mail not send. [" + linkUser.getAccount() + "] user's mail address is null.");
			}
		}
	}

	/**
	 * The four keys added here are the variables the template can reference.
	 */
	private LinkVelocity getCommunityMailContext(String filename, String receiverName, String userName,
			String communityName, String facebookTabUrl) {
		LinkVelocity result = new LinkVelocity(filename);
		result.addContext("receiverName", receiverName);
		result.addContext("userName", userName);
		result.addContext("communityName", communityName);
		result.addContext("facebookTabUrl", facebookTabUrl);
		return result;
	}

	private String getVelocityFileToCommunity() {
		return getVelocityFile("messageToCommunity_");
	}

	/**
	 * Builds prefix + locale code + ".vm", for example "messageToCommunity_ja.vm". If that file is
	 * absent, it returns the default-language name without checking that this file exists.
	 */
	private String getVelocityFile(String prefix) {
		String localeCode = LinkActionContext.getPreferedLanguage().getCode();
		String suffix = ".vm";
		String fileName = prefix + localeCode + suffix;
		if (isFileExist(fileName)) {
			return fileName;
		}
		return prefix + LinkActionContext.getDefaultLanguage().getCode() + suffix;
	}

	private boolean isFileExist(String path) {

		// Resolves WEB-INF/config/velocity to a file-system path through the servlet context of
		// the deployed application.
		String dir = ServletUtil.getServletcontext().getRealPath("WEB-INF/config/velocity");
		File file = new File(dir + "/" + path);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public long getCommunityId() {
		return communityId;
	}

	public void setCommunityId(long communityId) {
		this.communityId = communityId;
	}

	public Long getCommunityCategoryId() {
		return communityCategoryId;
	}

	public void setCommunityCategoryId(Long communityCategoryId) {
		this.communityCategoryId = communityCategoryId;
	}
}
