/*
 * Serves web requests about applications. Request parameters reach the fields through the setters.
 * Each public action calls the injected logic services, stores what the view needs in fields, and
 * returns a result name such as success, failed, limited, list, redirect, json or file. The page
 * actions share setApplicationDetails, which loads linkApplication and applies the private and
 * limited access rules. The JSON actions fill a JSONObject and pass it to setStream with a status.
 * The file actions set an input stream or write to the response directly.
 */
package org.elteren.app.action.application;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tanesha.recaptcha.ReCaptcha;
import net.tanesha.recaptcha.ReCaptchaFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.app.action.AbstractAction;
import org.elteren.app.entity.constant.Constant;
import org.elteren.app.entity.param.AppId;
import org.elteren.app.entity.param.ApplicationModificationInfo;
import org.elteren.app.entity.param.WorkId;
import org.elteren.app.entity.result.LinkAppTag;
import org.elteren.app.entity.result.LinkApplication;
import org.elteren.app.entity.result.LinkAsset;
import org.elteren.app.entity.result.LinkAttachmentFile;
import org.elteren.app.entity.result.LinkDownloadHtmlData;
import org.elteren.app.entity.result.LinkIdea;
import org.elteren.app.entity.result.LinkMail;
import org.elteren.app.entity.result.LinkPreferable;
import org.elteren.app.entity.result.LinkUser;
import org.elteren.app.entity.result.LinkWork;
import org.elteren.app.entity.result.common.PaginatorData;
import org.elteren.app.entity.result.community.LinkAppCommunity;
import org.elteren.app.entity.result.community.LinkCommunity;
import org.elteren.app.entity.result.community.LinkCommunityCategory;
import org.elteren.app.entity.result.community.LinkCommunityUser;
import org.elteren.app.entity.type.LicenseType;
import org.elteren.app.entity.type.UserAppType;
import org.elteren.app.entity.type.UserFileType;
import org.elteren.app.entity.type.application.PrimaryTag;
import org.elteren.app.logic.ApplicationLogic;
import org.elteren.app.logic.FileLogic;
import org.elteren.app.logic.TagLogic;
import org.elteren.app.logic.common.RedirectLogic;
import org.elteren.app.logic.community.CommunityLogic;
import org.elteren.app.logic.community.FacebookLogic;
import org.elteren.app.logic.idea.IdeaLogic;
import org.elteren.app.logic.user.UserFollowLogic;
import org.elteren.app.logic.user.UserLogic;
import org.elteren.app.util.CommonUtilAccessor;
import org.elteren.app.util.CommonUtils;
import org.elteren.app.util.SystemProperties;
import org.elteren.common.entity.param.SessionUser;
import org.elteren.common.entity.type.SortOption;
import org.elteren.common.util.LinkCommonCryptoUtils;
import org.elteren.common.util.LinkCommonSocialUtils;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;

public class ApplicationAction extends AbstractAction {

	private static final long serialVersionUID = -5638367212117626028L;
	private static final Logger LOGGER = Logger.getLogger(ApplicationAction.class);
	/**
	 * Size of the Index used in rank to fetch the tag list shown with the ranking, independent of
	 * the tag filter.
	 */
	private static final int TAG_LIST_SIZE = 10;

	private String appId;
	private String forkId;
	private String workId;
	private String fileName;
	/**
	 * Identifier of the attachment to show, merge or delete. It is passed together with source and
	 * type to the file and application logic.
	 */
	private long referId;
	private String method;
	private String type;
	private String source;
	private String sort;
	private String tag;
	private String key;
	private String play;
	private String tab;

	/**
	 * One-based page number. getStartIndex and userapplication turn it into a zero-based offset:
	 * page 1 starts at record 0, page 3 at twice the page size.
	 */
	private int page = 1;
	/**
	 * Version passed to getDefaultApplication when formCreate builds a new application from a
	 * work; it defaults to "2.0" unless the request sets it.
	 */
	private String version = "2.0";
	private String userAccount;
	private List<String> filename;
	private String assetFileName;

	/**
	 * When true, update returns redirect instead of success after saving.
	 */
	private boolean finishEditing;
	private String mode;
	/**
	 * Set in detail when any community with a resolved page URL was created by the login user.
	 * Once true it stays true for the request, and isAppCommunityVisibility reads it.
	 */
	private boolean loginUserCommunityCreator;

	/**
	 * When not blank, formCreate puts it on the default application it builds, replacing whatever
	 * URL that application carried.
	 */
	private String externalHostedUrl;
	/**
	 * Parsed from the request string by setUserAppType; when null, userapplication loads no list
	 * at all.
	 */
	private UserAppType userAppType;

	/**
	 * The application being shown or edited. setApplicationDetails, formCreate and formFork fill
	 * it, while update and preview read it as bound from the request.
	 */
	private LinkApplication linkApplication;
	private List<LinkApplication> applicationList;
	private List<LinkApplication> preferApplicationList;
	private List<LinkApplication> collaboratedAppList;
	private List<LinkWork> workList;
	private LinkUser linkUser;

	private List<LinkAttachmentFile> jsLibraryFileList;
	private List<LinkAttachmentFile> cssLibraryFileList;
	private List<LinkAttachmentFile> jsUserFileList;
	private List<LinkAttachmentFile> cssUserFileList;
	private List<LinkAppTag> appTagList;

	private List<LinkCommunity> communityList;
	private List<LinkAppCommunity> appCommunityList;
	private List<LinkUser> followingUsers;
	private List<LinkUser> followsUsers;
	private List<LinkApplication> followingAppList;
	private List<LinkPreferable> preferList;
	
	private List<LinkIdea> relatedIdeaList;

	private PaginatorData paginatorData;
	private String newResult;
	private LinkDownloadHtmlData htmlData;
	private LinkMail message;

	/**
	 * Passed unchanged with linkApplication to createOrUpdateApplication when update saves.
	 */
	private ApplicationModificationInfo appModificationInfo;

	@Autowired
	private FileLogic fileLogic;

	@Autowired
	private UserLogic userLogic;

	@Autowired
	private ApplicationLogic applicationLogic;

	@Autowired
	private TagLogic tagLogic;

	@Autowired
	private CommunityLogic communityLogic;

	@Autowired
	private FacebookLogic facebookLogic;

	@Autowired
	private UserFollowLogic userFollowLogic;

	@Autowired
	private IdeaLogic ideaLogic;

	/**
	 * Runs the parent preparation first, then registers this action's dictionary keys, then hands
	 * the current request and response to the Facebook logic. The page URL lookups in detail call
	 * that logic afterwards.
	 */
	@Override
	public void prepare() {
		super.prepare();
		prepareDictionary();
		facebookLogic.init(getRequest(), getResponse());

	}

	/** トップページ */
	public String execute() {
		setPageTitle(this.getLinkText("application.page.title"));
		return "success";
	}

	public String home() {
		return "success";
	}

	/** 開発者向けアプリ一覧ページ */
	public String applist() {
		// Loads the whole list from getModifyApplicationList, with no paging, tag filter or sort.
		this.applicationList = this.applicationLogic.getModifyApplicationList();
		return "success";
	}

	/** 注目アプリ一覧ページ */
	public String rank() {
		// The window starts at (page - 1) × ITEMS_PER_PAGE; page 2 starts exactly one page size
		// in.
		Index index = new Index(this.getStartIndex(Constant.ITEMS_PER_PAGE), Constant.ITEMS_PER_PAGE);
		// The sort parameter as received is mapped to an option here. Its normalized param value
		// is written back into sort only after the paginator is built, so the paginator keeps the
		// raw value while the view gets the normalized one.
		SortOption sortOption = SortOption.getOptionByParamValue(this.sort);
		int totalCount = 0;

		// Logged-in users get the list and count through the overloads that take their user id;
		// guests use the overloads with only the tag. Both paths filter by the same tag.
		if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
			this.applicationList = this.applicationLogic.getApplicationList(this.getLoginUser().getId(), this.tag, sortOption, index);
			totalCount = this.applicationLogic.getApplicationListCount(Long.valueOf(this.getLoginUser().getId()), this.tag);
		} else {
			this.applicationList = this.applicationLogic.getApplicationList(this.tag, sortOption, index);
			totalCount = this.applicationLogic.getApplicationListCount(this.tag);
		}
		this.paginatorData = this.getApplicationPaginatorData(totalCount);
		this.sort = sortOption.getParamValue();
		this.appTagList = this.tagLogic.getLinkTagList(new Index(TAG_LIST_SIZE));
		
		return "success";
	}

	/** アプリ詳細ページ */
	public String detail() {
		// AppId.create returning null ends the action with failed before anything is loaded.
		AppId id = AppId.create(this.appId);
		if (id != null) {
			// Loads with fork information. The result may be success, failed or limited, yet the
			// forked list, communities, contact form and page metadata below are still filled for
			// every result.
			String result = this.setApplicationDetails(id.getId(), true);
			if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
				this.linkApplication.setForkedApplicationList(this.applicationLogic.getForkedApplicationList(id.getId(), this.getLoginUser().getId(),
						SortOption.DATE, new Index()));
			} else {
				this.linkApplication.setForkedApplicationList(this.applicationLogic.getForkedApplicationList(id.getId(), SortOption.DATE, new Index()));
			}
			// Fork update flags are computed only when the details loaded fully, because
			// setApplicationForkUpdateInformation reads the loaded update date and fork id.
			if (result.equals("success")) {
				this.setApplicationForkUpdateInformation();
			}

			this.communityList = this.communityLogic.getCommunityList(new Index());

			// 0 stands for no login user here. It is what the community creator ids are compared
			// with.
			long loginUserId = this.isLogin() ? this.getLoginUser().getId() : 0L;

			for (LinkCommunity linkCommunity : this.communityList) {
				List<LinkCommunityUser> communityUserList = this.communityLogic.getCommunityUserListByCommunityId(linkCommunity.getId(), new Index());
				linkCommunity.setCommunityUserList(communityUserList);

				// A community without a resolvable page URL keeps only its user list. The tab URL,
				// login user id, category list and creator check are applied only when the URL is
				// not blank.
				String facebookPageUrl = this.facebookLogic.getPageUrlById(linkCommunity.getFacebook());
				if (StringUtils.isNotBlank(facebookPageUrl)) {
					linkCommunity.setFacebookTabUrl(LinkCommonSocialUtils.facebookTabUrl(facebookPageUrl,
							SystemProperties.getInstance().getFacebookCommunityConsumerKey()));

					linkCommunity.getLoginUser().setUserId(loginUserId);

					List<LinkCommunityCategory> communityCategoryList = this.communityLogic.getCommunityCategoryByCommunityId(linkCommunity.getId(),
							new Index());
					linkCommunity.setCommunityCategoryList(communityCategoryList);

					// Skips the comparison once a match was found. With a guest, loginUserId is 0,
					// so only a creator id of 0 would match.
					if (!this.loginUserCommunityCreator) {
						this.loginUserCommunityCreator = linkCommunity.getCreator().getUserId() == loginUserId;
					}
				}
			}

			this.appCommunityList = this.communityLogic.getApplicationCommunityListByAppId(id.getId(), new Index());

			// Prepares the contact form addressed to the application's creator, then replaces two
			// dictionary texts with their contributor wording.
			this.setUserMessage(this.linkApplication.getCreater());
			this.updateDictionary("user.message.title", "user.message.title.contributor");
			this.updateDictionary("user.message.warn.unconfirmed.mail", "user.message.warn.contributor.unconfirmed.mail");

			// Set again here because setApplicationDetails sets title, description and image only
			// on success, and detail renders the page for the other results too.
			this.setPageTitle(this.linkApplication.getName());
			this.setPageDescription(this.getDescriptionByApplication(this.linkApplication));
			this.setImageUrl(id);
			
			//関連アイデア情報
			this.relatedIdeaList = this.ideaLogic.getAppRealtedIdeaList(id.getId());

			return result;
		}
		return "failed";
	}

	/**
	 * アプリ作成ページ.
	 * 
	 * @return 画面パス
	 */
	public String form() {
		// 新規作成
		if (StringUtils.isBlank(this.appId) && StringUtils.isBlank(this.forkId)) {
			return this.formCreate();
		} else if (StringUtils.isNotBlank(this.appId)) {
			return this.formUpdate();
		} else if (StringUtils.isNotBlank(this.forkId)) {
			return this.formFork();
		}

		return "failed";
	}

	/**
	 * linkApplication comes bound from the submitted form. A null AppId on it means nothing is
	 * saved and the result is failed.
	 */
	public String update() {
		AppId id = linkApplication.getAppId();

		// new or update
		if (id != null) {

			// Rights are checked against the stored application for that id, not against the
			// submitted data.
			LinkApplication tmpApplication = this.applicationLogic.getApplication(id.getId(), this.getLinkDomain());

			// Only a non-default id needs owner or collaborator rights. A default id, for an
			// application not yet stored, goes straight to createOrUpdateApplication.
			if (id.isNotDefault() && !tmpApplication.isAppOwner() && !tmpApplication.isAppCollaborator()) {
				return "failed";
			}

			LOGGER.info("update application..." + this.linkApplication.getAppId());

			// The saved application's formal id replaces appId, so the following redirect or page
			// refers to the stored record rather than the submitted id.
			LinkApplication oLinkApplication = this.applicationLogic.createOrUpdateApplication(this.linkApplication, this.appModificationInfo, this
					.getLoginUser().getId());

			this.appId = oLinkApplication.getAppId().getFormalId();
			this.setPageTitle(this.linkApplication.getName());
			this.setPageDescription(this.getDescriptionByApplication(this.linkApplication));
			this.setImageUrl(id);

			LOGGER.info("update application..." + this.linkApplication.getAppId() + "  finished.");

			// finishEditing chooses between leaving the editor (redirect) and staying on it
			// (success).
			if (this.isFinishEditing()) {
				return "redirect";
			}
			return "success";
		}

		return "failed";
	}
	
	/**
	 * Loads the same details as detail without fork information, communities or contact form.
	 * limited and failed pass through unchanged, and the image URL is set for every parsed id.
	 */
	public String run() {
		AppId id = AppId.create(this.appId);

		if (id != null) {
			String result = this.setApplicationDetails(id.getId());
			this.setImageUrl(id);
			return result;
		}
		return "failed";
	}

	/**
	 * Raises the run counts of the application and of its creator. The JSON carries only the
	 * status, which is true once the id parses.
	 */
	public String count() {
		AppId id = AppId.create(this.appId);

		JSONObject obj = new JSONObject();
		boolean result = false;

		if (id != null) {
			this.applicationLogic.updateApplicationAndCreatorRunCount(id.getId());
			result = true;
		}

		this.setStream(obj, result);

		return "json";
	}

	/** お気に入り */
	public String prefer() {

		AppId id = AppId.create(this.appId);
		JSONObject obj = new JSONObject();
		boolean result = false;

		// Needs both a parsed id and a logged-in user. method and type go unchanged to
		// updateApplicationPreferenceCount, which decides the change.
		if ((id != null) && CommonUtilAccessor.getLoginLogic().isUserLogin()) {

			this.applicationLogic.updateApplicationPreferenceCount(id.getId(), CommonUtilAccessor.getLoginLogic().getLoginUser().getId(), this.method,
					this.type);

			result = true;
		}

		this.setStream(obj, result);

		return "json";
	}

	public String preferUserList() {
		AppId id = AppId.create(this.appId);
		JSONObject obj = new JSONObject();
		String status = "error";

		if (id != null) {

			// Only users with the LIKE preference are listed, fetched with a default Index. Their
			// names alone go into the users array, and the status stays error when the id does not
			// parse.
			List<LinkUser> linkUserList = this.userLogic.getPreferUserList(id.getId(), PreferenceType.LIKE, new Index());

			JSONArray arr = new JSONArray();
			for (LinkUser linkUser : linkUserList) {
				arr.add(linkUser.getName());
			}
			obj.put("users", arr);

			status = "success";
		}

		this.setStream(obj, status);

		return "json";
	}

	/**
	 * Streams the application's JS file. An id that does not parse, or a user without access, gets
	 * an empty stream rather than an error.
	 */
	public String js() {
		this.downloadFile(UserFileType.JS);
		return "file";
	}

	public String css() {
		this.downloadFile(UserFileType.CSS);
		return "file";
	}

	/**
	 * Streams the application file named by the fileName parameter, with the same access check and
	 * empty-stream fallback as js and css.
	 */
	public String content() {
		this.downloadFile(this.fileName);
		return "file";
	}

	//関連アプリ一覧を取得
	public String associateApps() {
		AppId id = AppId.create(this.appId);
		JSONObject obj = new JSONObject();
		String status = "error";

		if (id != null) {

			JSONArray appArr = new JSONArray();
			List<LinkApplication> associatedApplications = null;

			// Logged-in users get the overload with their user id; both variants sort by date with
			// a default Index.
			if (this.isLogin()) {
				associatedApplications = this.applicationLogic.getAssociatedApplication(id.getId(), this.getLoginUser().getId(), SortOption.DATE,
						new Index());
			} else {
				associatedApplications = this.applicationLogic.getAssociatedApplication(id.getId(), SortOption.DATE, new Index());
			}

			// The loop variable shadows the linkApplication field; the field is left untouched.
			// Each entry carries the formal id, name, creator name, update date text and
			// popularity.
			for (LinkApplication linkApplication : associatedApplications) {
				JSONObject appObj = new JSONObject();
				appObj.put("id", linkApplication.getAppId().getFormalId());
				appObj.put("name", linkApplication.getName());
				appObj.put("creator", linkApplication.getCreater().getName());
				appObj.put("updateDate", linkApplication.getUpdateDateAsString());
				appObj.put("rate", linkApplication.getPopularity());
				appArr.add(appObj);
			}

			obj.put("associateApps", appArr);

			status = "success";
		}

		this.setStream(obj, status);

		return "json";
	}

	/**
	 * Uses the description, or the common fallback text when it is blank, and then appends each
	 * tag as " | name". Description "Map" with tags a and b gives "Map | a | b"; a null tag list
	 * leaves only the description.
	 */
	private String getDescriptionByApplication(LinkApplication application) {
		StringBuilder sb = new StringBuilder();
		String description = StringUtils.isNotBlank(application.getDescription()) ? application.getDescription() : this
				.getLinkText("app.linkdata.common.page.description");
		sb.append(description);

		List<LinkAppTag> tagList = application.getTagList();
		if (tagList != null) {
			for (LinkAppTag tag : tagList) {
				sb.append(" | " + tag.getName());
			}
		}

		return sb.toString();
	}

	/**
	 * checkAllowedAccess receives the session user as is; formFork treats that user as possibly
	 * null for guests.
	 */
	private void downloadFile(UserFileType userFileType) {
		AppId id = AppId.create(this.appId);
		SessionUser user = this.getLoginUser();

		if ((id != null) && this.applicationLogic.checkAllowedAccess(id, user)) {
			this.setInputStream(this.fileLogic.openUserFile(id.getId(), userFileType));
		} else {
			// An empty stream keeps the file result working when there is nothing to send.
			this.setInputStream(new ByteArrayInputStream(new byte[0]));
		}
	}

	private void downloadFile(String fileName) {
		AppId id = AppId.create(this.appId);
		SessionUser user = this.getLoginUser();

		if ((id != null) && this.applicationLogic.checkAllowedAccess(id, user)) {
			this.setInputStream(this.fileLogic.openUserFile(id.getId(), fileName));
		} else {
			this.setInputStream(new ByteArrayInputStream(new byte[0]));
		}
	}

	/**
	 * Builds the contact form model. sendAuth is true only when the receiver has a non-blank
	 * confirmed mail address.
	 */
	private void setUserMessage(LinkUser receiver) {
		this.message = new LinkMail();
		this.message.setSendAuth(StringUtils.isNotBlank(receiver.getMailConfirmed()));

		// A logged-in sender is prefilled with the stored name and confirmed mail; guests get
		// empty strings so the form fields start blank.
		if (this.isLogin()) {
			LinkUser linkUser = this.userLogic.getUserByUserId(this.getLoginUser().getId());
			this.message.getSender().setName(linkUser.getName());
			this.message.getSender().setEmail(linkUser.getMailConfirmed());
		} else {
			this.message.getSender().setName("");
			this.message.getSender().setEmail("");
		}

		String publicKey = SystemProperties.getInstance().getCaptchaKeyPublic();
		String privateKey = SystemProperties.getInstance().getCaptchaKeyPrivate();
		// Builds the reCAPTCHA widget markup from the configured key pair. The false argument
		// leaves out the noscript fallback, and createRecaptchaHtml gets no error message and no
		// options.
		ReCaptcha reCaptcha = ReCaptchaFactory.newReCaptcha(publicKey, privateKey, false);
		String captchaHtml = reCaptcha.createRecaptchaHtml(null, null);

		this.message.setCaptchaHtml(captchaHtml);

	}

	/**
	 * The JS and CSS variants of show, append and delete call the same helper. The file kind comes
	 * from the type request parameter, not from which method was called.
	 */
	public String showJs() {
		this.showApplicationAttachment();
		return "json";
	}

	public String showCss() {
		this.showApplicationAttachment();
		return "json";
	}

	public String appendJs() {
		this.appendApplicationAttachment();
		return "json";
	}

	public String appendCss() {
		this.appendApplicationAttachment();
		return "json";
	}

	public String deleteJs() {
		this.deleteApplicationAttachment();
		return "json";
	}

	public String deleteCss() {
		this.deleteApplicationAttachment();
		return "json";
	}

	public String deleteAsset() {
		this.deleteApplicationAsset();
		return "json";
	}

	/**
	 * Returns no result name. It redirects to the user's application page when userAccount is
	 * given, otherwise to the referer's path, and does nothing when neither is present.
	 */
	public void user() {
		// userAccount が指定されている場合、ユーザ画面へ遷移する
		if (StringUtils.isNotBlank(this.userAccount)) {
			// The account is URL-encoded before it is placed into the path segment.
			this.userAccount = super.getUrlEncodedString(this.userAccount);

			String userUrl = SystemProperties.getInstance().getUserLinkDataUrl() + "user/" + this.userAccount + "/app";
			RedirectLogic.redirect(userUrl);
		} else if (this.getRequest().getHeader("referer") != null) {
			// リファラのURLへ遷移させる
			try {
				// Only the path of the referer is kept, so scheme, host and query are dropped from
				// the redirect target. A referer that does not parse as a URI is logged, and no
				// redirect happens.
				String refererURI = new URI(this.getRequest().getHeader("referer")).getPath();
				RedirectLogic.redirect(refererURI);
			} catch (URISyntaxException e) {
				LOGGER.error(e.getMessage(), e);
			}
		}
	}

	public String userapplication() {
		if (this.userAppType != null) {
			this.linkUser = this.userLogic.getLinkUserByAccount(this.userAccount);
			// Offset from the one-based page; page 2 starts at ITEMS_PER_USER_PAGE. Only the
			// following and preferred lists use this index.
			Index index = new Index((this.page - 1) * Constant.ITEMS_PER_USER_PAGE, Constant.ITEMS_PER_USER_PAGE);

			if (UserAppType.COLLABORATED == this.userAppType) {
				// Collaborated applications are fetched without paging or sort.
				this.collaboratedAppList = this.applicationLogic.getCollaboratorApplicationList(this.linkUser.getUserId());
			} else if (UserAppType.FOLLOWING == this.userAppType) {
				// Following applications use the request's sort option in descending order.
				this.followingAppList = this.applicationLogic.getFollowingApplicationList(this.linkUser.getUserId(), SortOption
						.getOptionByParamValue(this.sort), SortOrder.DESCENDING, index);
			} else if (UserAppType.PREFERRED == this.userAppType) {
				// Preferred works and applications are always ordered by date, descending,
				// whatever the sort parameter says.
				this.preferList = this.applicationLogic.getPreferWorkAndApplicationList(this.linkUser.getUserId(), SortOption.DATE,
						SortOrder.DESCENDING, index, this.getLinkDomain());

			}
		}
		return "success";
	}

	/**
	 * Writes the zip straight into the response and returns null instead of a result name. When
	 * the id does not parse or access is denied, nothing is written.
	 */
	public String download() {
		AppId id = AppId.create(this.appId);

		if ((id != null) && this.applicationLogic.checkAllowedAccess(id, this.getLoginUser())) {
			try {
				String downloadZipName = this.applicationLogic.getApplicationDownloadZipName(id.getId());
				byte[] zip = this.applicationLogic.getApplicationDownloadZip(id.getId());

				this.getResponse().setContentType("application/zip");
				// The download name is the name from the logic plus ".zip", quoted in the
				// attachment header.
				this.getResponse().setHeader("Content-Disposition", "attachment; filename=\"" + downloadZipName.concat(".zip") + "\"");
				this.getResponse().getOutputStream().write(zip);
				this.getResponse().getOutputStream().flush();
			} catch (IOException e) {
				LOGGER.error(e.getMessage(), e);
			}
		}
		return null;
	}

	public String preview() {
		// linkApplication here comes bound from the request. Only when it has an external hosted
		// URL is that URL checked for whether it may be shown in an iframe; an IOException is
		// logged and the flag is left unset.
		if ((linkApplication != null) && linkApplication.isExternalHostedUrlExist()) {
			try {
				this.linkApplication.setIframeAuthorizedExternalHostedUrl(CommonUtils.isIframeSupportUrl(this.linkApplication.getExternalHostedUrl()));
			} catch (IOException e) {
				LOGGER.error(e.getMessage(), e);
			}
		}
		return "success";
	}

	public String debug() {
		AppId id = AppId.create(this.appId);

		if (id != null) {
			// htmlData stays null when the id does not parse, and the result is still success.
			this.htmlData = this.applicationLogic.getPreviewHtmlData(id);
		}

		return "success";
	}

	/**
	 * When the id does not parse, setStream is never called before json is returned. Otherwise the
	 * stream carries the id and the owner flag as status.
	 */
	public String delete() {
		AppId id = AppId.create(this.appId);

		if (id != null) {
			JSONObject obj = new JSONObject();
			obj.put("appid", id);

			// only the creator deletes the application
			boolean owner = this.applicationLogic.getApplication(id.getId(), this.getLinkDomain()).isAppOwner();
			if (owner) {
				this.applicationLogic.deleteApplication(id);
			}

			this.setStream(obj, owner);
		}

		return "json";
	}

	/**
	 * All license types except OTHER, in declaration order, for the form's choices.
	 */
	public List<LicenseType> getApplicationLicenseTypes() {
		List<LicenseType> list = new ArrayList<LicenseType>();
		for (LicenseType type : LicenseType.values()) {
			if (!LicenseType.OTHER.equals(type)) {
				list.add(type);
			}
		}

		return list;
	}

	public PrimaryTag[] getApplicationPrimaryTags(){
		return PrimaryTag.values();
	}
	
	/**
	 * Stores newResult as a result file of the application. The status is true once the id parses,
	 * and the appid value is null when it does not.
	 */
	public String addResult() {
		AppId id = AppId.create(this.appId);
		boolean result = id != null;

		if (result) {
			this.fileLogic.createResultFile(id.getId(), this.newResult);
		}

		JSONObject obj = new JSONObject();
		obj.put("appid", id);

		this.setStream(obj, result);

		return "json";
	}

	/**
	 * Zero-based offset for a one-based page: page 1 gives 0, page 4 with 10 per page gives 30.
	 */
	private int getStartIndex(int recordsPerPage) {
		return (this.page - 1) * recordsPerPage;
	}
	
	/** アプリ作成 (リンク先:work一覧, 詳細画面) */
	private String formCreate() {
		// Three cases: a workId that is given but does not parse fails; a parsed one builds a
		// default application; no workId at all lists the works to create from and returns list,
		// or failed when that list is empty or null.
		WorkId id = WorkId.createWorkId(this.workId);

		if (StringUtils.isNotBlank(this.workId) && id == null) {
			return "failed";

		} else if (id != null) {
			this.linkApplication = this.applicationLogic.getDefaultApplication(this.workId, this.filename, this.version);
			
			if(StringUtils.isNotBlank(externalHostedUrl)) {
				linkApplication.setExternalHostedUrl(externalHostedUrl);
			}

			// An unavailable default application falls through to failed.
			if (this.linkApplication.isAvailable()) {
				// A new application starts with the default JS libraries attached.
				this.linkApplication.setJsAttachmentFileList(this.fileLogic.getJsDefaultLibraryFileList());
				// 0 is used as the application id because the new application is not stored yet.
				this.setAttachmentFileList(0L);
				return "success";
			}
		} else {
			this.workList = this.applicationLogic.getCreateWorkList(this.getLinkDomain());
			if ((this.workList != null) && (this.workList.size() > 0)) {
				return "list";
			}
		}
		return "failed";
	}

	/** リンク先: アプリ編集 */
	private String formUpdate() {
		// Edit needs a parsed id and granted access. Fork flags, assets and attachment lists are
		// added only on success, so a limited result returns without them.
		AppId id = AppId.create(this.appId);
		SessionUser user = this.getLoginUser();

		if ((id != null) && this.applicationLogic.checkAllowedAccess(id, user)) {
			String result = this.setApplicationDetails(id.getId());
			if (result.equals("success")) {
				this.setApplicationForkUpdateInformation();
				this.setAssetFileList(id.getId());
				this.setAttachmentFileList(id.getId());
			}
			return result;
		}
		return "failed";
	}

	private String formFork() {
		AppId forkAppId = AppId.create(this.forkId);
		WorkId appWorkId = WorkId.createWorkId(this.workId);
		SessionUser user = this.getLoginUser();

		if ((forkAppId != null) && this.applicationLogic.checkAllowedAccess(forkAppId, user)) {
			// Guests pass a null user id; the work id is optional and stays null when workId does
			// not parse.
			Long userId = this.getLoginUser() != null ? Long.valueOf(this.getLoginUser().getId()) : null;
			Long workId = null;
			if (appWorkId != null) {
				workId = appWorkId.getId();
			}
			this.linkApplication = this.applicationLogic.forkApplication(forkAppId.getId(), workId, this.filename, userId, this.getLinkDomain());
			if ((this.linkApplication != null) && this.linkApplication.isAvailable()) {
				// The attachment lists are loaded with the source application's id, since the fork
				// has no stored id yet.
				this.setAttachmentFileList(forkAppId.getId());
				return "success";
			}

			LOGGER.warn("failed to fork" + forkAppId);
		}
		return "failed";
	}

	private PaginatorData getApplicationPaginatorData(int total) {
		return this.getApplicationPaginatorData(Constant.ITEMS_PER_PAGE, total);
	}

	/**
	 * Carries the current page, sort and tag so paging links keep the same filter.
	 */
	private PaginatorData getApplicationPaginatorData(int itemsPerPage, int total) {
		PaginatorData data = new PaginatorData(this.page, itemsPerPage, total);
		data.setSort(this.sort);
		data.setTag(this.tag);
		return data;
	}

	/**
	 * Runs only for an available application that was forked from another. For each of JS, CSS and
	 * HTML it asks whether the source changed after this application's update date.
	 */
	private void setApplicationForkUpdateInformation() {
		if (this.linkApplication.isAvailable() && (this.linkApplication.getForkId() != null)) {
			long forkId = this.linkApplication.getForkId().getId();
			Date applicationUpdateDate = this.linkApplication.getUpdateDate();

			this.linkApplication.setForkJsUpdated(this.applicationLogic.isForkApplicationVersionUpdated(forkId, applicationUpdateDate, UserFileType.JS));
			this.linkApplication.setForkCssUpdated(this.applicationLogic
					.isForkApplicationVersionUpdated(forkId, applicationUpdateDate, UserFileType.CSS));
			this.linkApplication.setForkHtmlUpdated(this.applicationLogic.isForkApplicationVersionUpdated(forkId, applicationUpdateDate,
					UserFileType.HTML));
		}
	}

	private String setApplicationDetails(long appId) {
		return this.setApplicationDetails(appId, false);
	}

	/**
	 * Returns success, failed or limited. linkApplication is replaced in every case, even when the
	 * result is failed.
	 */
	private String setApplicationDetails(long appId, boolean withfork) {
		if (withfork) {
			this.linkApplication = this.applicationLogic.getApplicationWithForkInfo(appId, this.getLinkDomain());
		} else {
			this.linkApplication = this.applicationLogic.getApplication(appId, this.getLinkDomain());
		}

		if (this.linkApplication.isAvailable()) {
			// -1 stands for a guest here, so no creator id compares equal to it.
			long userId = -1;
			if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
				userId = CommonUtilAccessor.getLoginLogic().getLoginUser().getId();
			}

			// A private application is shown only to its owner or a collaborator.
			if (this.linkApplication.isPrivate() && !(this.linkApplication.isAppOwner() || this.linkApplication.isAppCollaborator())) {
				// PRIVATE のアプリの場合、アプリに紐付いたユーザでない場合への閲覧は許可しない
				return "failed";

			} else if (this.linkApplication.isLimited()) {
				// A limited application needs the key parameter to equal the appId request string
				// encrypted with the configured secret key. Without a matching key, the creator
				// and collaborators get limited with the valid key set, and everyone else gets
				// failed.
				String encryptAppId = LinkCommonCryptoUtils.encrypt(this.appId, SystemProperties.getInstance().getSecretKey());

				if (!encryptAppId.equals(this.key)) {
					if ((userId != this.linkApplication.getCreater().getUserId()) && !this.linkApplication.isAppCollaborator()) {
						return "failed";
					}

					this.setKey(encryptAppId);
					return "limited";
				}

			}

			// Reached for public applications, private ones seen by their owner or collaborator,
			// and limited ones with a matching key. Only these get file info, title, description
			// and image here.
			this.applicationLogic.setLinkApplicationFileInfo(appId, this.linkApplication);
			this.setPageTitle(this.linkApplication.getName());
			this.setPageDescription(this.getDescriptionByApplication(this.linkApplication));
			AppId id = new AppId(appId);
			this.setImageUrl(id);

			return "success";
		}
		return "failed";
	}

	private void setAssetFileList(long appId) {
		List<LinkAsset> linkAssetList = this.applicationLogic.getAssetFileList(appId);
		this.linkApplication.setAssetList(linkAssetList);
	}

	/**
	 * The library lists are always loaded. Recent user files are loaded only for a logged-in user,
	 * so for guests those two lists keep their earlier value.
	 */
	private void setAttachmentFileList(long appId) {
		this.setJsLibraryFileList(this.fileLogic.getJsLibraryFileList());
		this.setCssLibraryFileList(this.fileLogic.getCssLibraryFileList());

		if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
			this.setJsUserFileList(this.fileLogic.getRecentJsUserFileList(appId, this.getLoginUser().getId()));
			this.setCssUserFileList(this.fileLogic.getRecentCssUserFileList(appId, this.getLoginUser().getId()));
		}
	}

	/**
	 * appId only gates the call. The content is looked up by referId, source and type alone.
	 */
	private void showApplicationAttachment() {
		JSONObject obj = new JSONObject();
		AppId id = AppId.create(appId);
		boolean result = id != null;
		if (result) {
			obj.put("content", this.fileLogic.getAttachmentContent(this.referId, this.source, this.type));
		}

		this.setStream(obj, result);
	}

	/**
	 * The status is the value mergeApplicationAttachment returns, or false when the id does not
	 * parse.
	 */
	private void appendApplicationAttachment() {
		JSONObject obj = new JSONObject();
		boolean result = false;
		AppId id = AppId.create(this.appId);

		if (id != null) {
			result = this.applicationLogic.mergeApplicationAttachment(id.getId(), this.referId, this.source, this.type);
		}

		this.setStream(obj, result);
	}

	private void deleteApplicationAttachment() {
		JSONObject obj = new JSONObject();
		boolean result = false;
		AppId id = AppId.create(this.appId);

		if (id != null) {
			result = this.applicationLogic.deleteApplicationAttachment(id, this.referId, this.source, this.type);
		}

		this.setStream(obj, result);
	}

	private void deleteApplicationAsset() {
		JSONObject obj = new JSONObject();
		obj.put("fileName", this.assetFileName);

		// a new application's upload, or an asset of an application the user edits
		AppId id = AppId.create(this.appId);
		LinkApplication app = (id == null) ? null : this.applicationLogic.getApplication(id.getId(), this.getLinkDomain());
		// A default id may always delete, while a stored application must be available and
		// editable. The && chain short-circuits, so deleteApplicationAsset runs only after both
		// checks pass.
		boolean result = (app != null) && (id.isDefault() || (app.isAvailable() && app.isEditable()))
				&& this.applicationLogic.deleteApplicationAsset(id.getId(), this.assetFileName);

		this.setStream(obj, result);
	}

	/**
	 * Texts for the tag input, the security level choices, the license message and the contact
	 * form validation errors are added to the dictionary.
	 */
	private void prepareDictionary() {
		this.addToDictionary("application.form.tag.enter");
		this.addToDictionary("application.form.security.level.public.title");
		this.addToDictionary("application.form.security.level.public.note");
		this.addToDictionary("application.form.security.level.limited.title");
		this.addToDictionary("application.form.security.level.limited.note");
		this.addToDictionary("application.form.security.level.private.title");
		this.addToDictionary("application.form.security.level.private.note");
		this.addToDictionary("application.form.license.other.add.message");
		this.addToDictionary("user.message.error.sender.name.empty");
		this.addToDictionary("user.message.error.sender.email.empty");
		this.addToDictionary("user.message.error.subject.empty");
		this.addToDictionary("user.message.error.content.empty");
		this.addToDictionary("user.message.error.captcha.empty");
	}	

	/**
	 * Needs at least one community and a public application, plus a login user who created the
	 * application or one of the communities. It reads the lists that detail filled and the current
	 * login user.
	 */
	public boolean isAppCommunityVisibility() {
		return (this.communityList.size() > 0) && this.linkApplication.isPublic()
				&& ((this.linkApplication.getCreater().getUserId() == CommonUtilAccessor.getLoginLogic().getLoginUser().getId()) || this.loginUserCommunityCreator);
	}
	
	public SecurityLevel[] getSecurityLevels() {
		return SecurityLevel.values();
	}

	public String getApiUrl() {
		return SystemProperties.getInstance().getApiUri();
	}

	public String getProxyApiUrl() {
		return SystemProperties.getInstance().getProxyApiUri();
	}

	public String getLinkdataWorkUri() {
		return SystemProperties.getInstance().getLinkdataWorkUri();
	}

	public String getLinkdataWorkTemplateUri() {
		return SystemProperties.getInstance().getLinkdataWorkTemplateUri();
	}

	public String getValidExtensions() {
		return SystemProperties.getInstance().getValidExtensions();
	}
	
	/******************************************************************************************
	 * setter / getter
	 ******************************************************************************************/
	public String getAppId() {
		return this.appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getForkId() {
		return forkId;
	}

	public void setForkId(String forkId) {
		this.forkId = forkId;
	}

	/**
	 * True when workId parses into a WorkId; a null or unparsable value gives false.
	 */
	public boolean isValidWorkId() {
		WorkId id = WorkId.createWorkId(this.workId);
		return id != null;
	}

	public String getWorkId() {
		return this.workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public long getReferId() {
		return referId;
	}

	public void setReferId(long referId) {
		this.referId = referId;
	}

	public String getMethod() {
		return this.method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * A null sort becomes the date option's param value, and that value is stored, so later reads
	 * and the paginator see it too.
	 */
	public String getSort() {
		if (this.sort == null) {
			this.sort = SortOption.DATE.getParamValue();
		}
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getTag() {
		return this.tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPlay() {
		return this.play;
	}

	public void setPlay(String play) {
		this.play = play;
	}

	public int getPage() {
		return this.page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUserAccount() {
		return this.userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public List<String> getFilename() {
		return this.filename;
	}

	public void setFilename(List<String> filename) {
		this.filename = filename;
	}

	public String getAssetFileName() {
		return this.assetFileName;
	}

	public void setAssetFileName(String assetFileName) {
		this.assetFileName = assetFileName;
	}

	public boolean isFinishEditing() {
		return this.finishEditing;
	}

	public void setFinishEditing(boolean finishEditing) {
		this.finishEditing = finishEditing;
	}

	public String getMode() {
		return this.mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public boolean isLoginUserCommunityCreator() {
		return this.loginUserCommunityCreator;
	}

	public void setLoginUserCommunityCreator(boolean loginUserCommunityCreator) {
		this.loginUserCommunityCreator = loginUserCommunityCreator;
	}

	public LinkApplication getLinkApplication() {
		return linkApplication;
	}

	public void setLinkApplication(LinkApplication linkApplication) {
		this.linkApplication = linkApplication;
	}

	public List<LinkApplication> getApplicationList() {
		return this.applicationList;
	}

	public void setApplicationList(List<LinkApplication> applicationList) {
		this.applicationList = applicationList;
	}

	public List<LinkWork> getWorkList() {
		return this.workList;
	}

	public void setWorkList(List<LinkWork> workList) {
		this.workList = workList;
	}

	public LinkUser getLinkUser() {
		return this.linkUser;
	}

	public void setLinkUser(LinkUser linkUser) {
		this.linkUser = linkUser;
	}

	public List<LinkAttachmentFile> getJsLibraryFileList() {
		return this.jsLibraryFileList;
	}

	public void setJsLibraryFileList(List<LinkAttachmentFile> jsLibraryFileList) {
		this.jsLibraryFileList = jsLibraryFileList;
	}

	public List<LinkAttachmentFile> getCssLibraryFileList() {
		return this.cssLibraryFileList;
	}

	public void setCssLibraryFileList(List<LinkAttachmentFile> cssLibraryFileList) {
		this.cssLibraryFileList = cssLibraryFileList;
	}

	public List<LinkAttachmentFile> getJsUserFileList() {
		return this.jsUserFileList;
	}

	public void setJsUserFileList(List<LinkAttachmentFile> jsUserFileList) {
		this.jsUserFileList = jsUserFileList;
	}

	public List<LinkAttachmentFile> getCssUserFileList() {
		return this.cssUserFileList;
	}

	public void setCssUserFileList(List<LinkAttachmentFile> cssUserFileList) {
		this.cssUserFileList = cssUserFileList;
	}

	public List<LinkAppTag> getAppTagList() {
		return appTagList;
	}
	
	public void setAppTagList(List<LinkAppTag> appTagList) {
		this.appTagList = appTagList;
	}

	public List<LinkCommunity> getCommunityList() {
		return communityList;
	}

	public void setCommunityList(List<LinkCommunity> communityList) {
		this.communityList = communityList;
	}

	public List<LinkAppCommunity> getAppCommunityList() {
		return this.appCommunityList;
	}

	public void setAppCommunityList(List<LinkAppCommunity> appCommunityList) {
		this.appCommunityList = appCommunityList;
	}

	public PaginatorData getPaginatorData() {
		return this.paginatorData;
	}

	public void setPaginatorData(PaginatorData paginatorData) {
		this.paginatorData = paginatorData;
	}

	public void setNewResult(String newResult) {
		this.newResult = newResult;
	}

	public LinkDownloadHtmlData getHtmlData() {
		return this.htmlData;
	}

	public void setHtmlData(LinkDownloadHtmlData htmlData) {
		this.htmlData = htmlData;
	}

	public List<LinkApplication> getPreferApplicationList() {
		return preferApplicationList;
	}

	public void setPreferApplicationList(List<LinkApplication> preferApplicationList) {
		this.preferApplicationList = preferApplicationList;
	}

	public String getExternalHostedUrl() {
		return this.externalHostedUrl;
	}

	public void setExternalHostedUrl(String externalHostedUrl) {
		this.externalHostedUrl = externalHostedUrl;
	}
	
	public UserAppType getUserAppType() {
		return this.userAppType;
	}

	/**
	 * Parses the request string; a null result makes userapplication skip every list.
	 */
	public void setUserAppType(String userAppType) {
		this.userAppType = UserAppType.getType(userAppType);
	}

	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Created lazily so the view always gets a list, empty when nothing was set.
	 */
	public List<LinkUser> getFollowingUsers() {
		if (this.followingUsers == null) {
			this.followingUsers = new ArrayList<LinkUser>();
		}
		return this.followingUsers;
	}

	/**
	 * Same lazy empty list as getFollowingUsers.
	 */
	public List<LinkUser> getFollowsUsers() {
		if (this.followsUsers == null) {
			this.followsUsers = new ArrayList<LinkUser>();
		}
		return this.followsUsers;
	}

	public void setFollowsUsers(List<LinkUser> followsUsers) {
		this.followsUsers = followsUsers;
	}

	public void setFollowingUsers(List<LinkUser> followingUsers) {
		this.followingUsers = followingUsers;
	}

	public List<LinkApplication> getFollowingAppList() {
		return followingAppList;
	}

	public void setFollowingAppList(List<LinkApplication> followingAppList) {
		this.followingAppList = followingAppList;
	}

	/**
	 * Page size used by userapplication, exposed for the view's paging.
	 */
	public int getUserAppPageSize() {
		return Constant.ITEMS_PER_USER_PAGE;
	}

	public List<LinkPreferable> getPreferList() {
		return preferList;
	}

	@Override
	public String getTab() {
		return this.tab;
	}

	@Override
	public void setTab(String tab) {
		this.tab = tab;
	}

	public LinkMail getMessage() {
		return this.message;
	}

	public void setMessage(LinkMail message) {
		this.message = message;
	}

	public List<LinkApplication> getCollaboratedAppList() {
		return collaboratedAppList;
	}

	public void setCollaboratedAppList(
			List<LinkApplication> collaboratedAppList) {
		this.collaboratedAppList = collaboratedAppList;
	}

	public ApplicationModificationInfo getAppModificationInfo() {
		return this.appModificationInfo;
	}

	public void setAppModificationInfo(
			ApplicationModificationInfo appModificationInfo) {
		this.appModificationInfo = appModificationInfo;
	}
	
	public List<LinkIdea> getRelatedIdeaList() {
		return relatedIdeaList;
	}
	
	public void setRelatedIdeaList(List<LinkIdea> relatedIdeaList) {
		this.relatedIdeaList = relatedIdeaList;
	}

}
