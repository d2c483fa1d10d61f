/*
 * Creates, updates, forks, reads, lists, rates, runs, exports and deletes applications: user-built
 * pages made of JS, CSS, HTML and ReadMe code plus attachments, assets, linked work files, names,
 * descriptions, tags, websites and collaborators. Writes enter through createOrUpdateApplication,
 * which picks createNewApplication or updateApplication; both reach saveApplicationSettings and
 * the save helpers, which write rows through per-call accessors, patch history through
 * ApplicationPatchLogic and code files through FileLogic, then refresh statistics and the search
 * index. Reads turn stored Application rows into LinkApplication views with
 * getBaseLinkApplicationByApplication, and getLinkApplicationByApplication adds descriptions,
 * tags, websites and collaborators on top. Deletion copies each dependent row into a matching
 * Delete* entity before removing it, and removes the application row last.
 */
package org.elteren.app.logic;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.app.entity.constant.Constant;
import org.elteren.app.entity.param.AppId;
import org.elteren.app.entity.param.ApplicationModificationInfo;
import org.elteren.app.entity.param.WorkId;
import org.elteren.app.entity.result.LinkAppTag;
import org.elteren.app.entity.result.LinkAppWebsite;
import org.elteren.app.entity.result.LinkApplication;
import org.elteren.app.entity.result.LinkApplicationWorkFile;
import org.elteren.app.entity.result.LinkAsset;
import org.elteren.app.entity.result.LinkAttachmentFile;
import org.elteren.app.entity.result.LinkDownloadHtmlData;
import org.elteren.app.entity.result.LinkLicense;
import org.elteren.app.entity.result.LinkNewsFeed;
import org.elteren.app.entity.result.LinkPreferable;
import org.elteren.app.entity.result.LinkPreference;
import org.elteren.app.entity.result.LinkUser;
import org.elteren.app.entity.result.LinkWork;
import org.elteren.app.entity.result.common.LangValuePair;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.app.entity.support.velocity.LinkVelocity;
import org.elteren.app.entity.type.LicenseType;
import org.elteren.app.entity.type.UserFileType;
import org.elteren.app.entity.type.application.PrimaryTag;
import org.elteren.app.logic.application.ApplicationAssetLogic;
import org.elteren.app.logic.application.ApplicationAttachmentLogic;
import org.elteren.app.logic.application.ApplicationPatchLogic;
import org.elteren.app.logic.common.NewsFeedLogic;
import org.elteren.app.logic.community.CommunityLogic;
import org.elteren.app.logic.multilang.MultiLangLogic;
import org.elteren.app.logic.user.UserFollowLogic;
import org.elteren.app.logic.user.UserLogic;
import org.elteren.app.util.CommonUtilAccessor;
import org.elteren.app.util.CommonUtils;
import org.elteren.app.util.SystemProperties;
import org.elteren.app.util.VelocityUtil;
import org.elteren.common.entity.param.SessionUser;
import org.elteren.common.entity.type.SortOption;
import org.elteren.common.logic.statistics.StatisticsAppLogic;
import org.elteren.common.util.LinkCommonCryptoUtils;
import org.elteren.common.util.LinkCommonFileUtils;
import org.elteren.common.util.LinkCommonStreamUtils;
import org.elteren.common.util.LinkCommonStringUtils;
import org.elteren.entity.search.indexer.executor.SearchIndexCreatorLogicExecutor;
import org.elteren.service.accessor.db.AppTagAccessor;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.ApplicationAppTagAccessor;
import org.elteren.service.accessor.db.ApplicationAssetAccessor;
import org.elteren.service.accessor.db.ApplicationAttachmentAccessor;
import org.elteren.service.accessor.db.ApplicationCommunityAccessor;
import org.elteren.service.accessor.db.ApplicationDescriptionAccessor;
import org.elteren.service.accessor.db.ApplicationImageAccessor;
import org.elteren.service.accessor.db.ApplicationNameAccessor;
import org.elteren.service.accessor.db.ApplicationPatchAccessor;
import org.elteren.service.accessor.db.ApplicationPreferenceAccessor;
import org.elteren.service.accessor.db.ApplicationWebsiteAccessor;
import org.elteren.service.accessor.db.ApplicationWorkFileAccessor;
import org.elteren.service.accessor.db.DeleteApplicationAccessor;
import org.elteren.service.accessor.db.DeleteApplicationAppTagAccessor;
import org.elteren.service.accessor.db.DeleteApplicationAssetAccessor;
import org.elteren.service.accessor.db.DeleteApplicationAttachmentAccessor;
import org.elteren.service.accessor.db.DeleteApplicationCommunityAccessor;
import org.elteren.service.accessor.db.DeleteApplicationDescriptionAccessor;
import org.elteren.service.accessor.db.DeleteApplicationImageAccessor;
import org.elteren.service.accessor.db.DeleteApplicationNameAccessor;
import org.elteren.service.accessor.db.DeleteApplicationPatchAccessor;
import org.elteren.service.accessor.db.DeleteApplicationPreferenceAccessor;
import org.elteren.service.accessor.db.DeleteApplicationWorkFileAccessor;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.accessor.db.WorkAccessor;
import org.elteren.service.accessor.db.WorkFileAccessor;
import org.elteren.service.accessor.db.WorkImageAccessor;
import org.elteren.service.accessor.db.WorkUserAccessor;
import org.elteren.service.accessor.file.AppFileAccessor;
import org.elteren.service.entity.db.AppTag;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationAppTag;
import org.elteren.service.entity.db.ApplicationAsset;
import org.elteren.service.entity.db.ApplicationAttachment;
import org.elteren.service.entity.db.ApplicationCommunity;
import org.elteren.service.entity.db.ApplicationDescription;
import org.elteren.service.entity.db.ApplicationImage;
import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.db.ApplicationPatch;
import org.elteren.service.entity.db.ApplicationPreference;
import org.elteren.service.entity.db.ApplicationUser;
import org.elteren.service.entity.db.ApplicationWebsite;
import org.elteren.service.entity.db.ApplicationWorkFile;
import org.elteren.service.entity.db.DeleteApplication;
import org.elteren.service.entity.db.DeleteApplicationAppTag;
import org.elteren.service.entity.db.DeleteApplicationAsset;
import org.elteren.service.entity.db.DeleteApplicationAttachment;
import org.elteren.service.entity.db.DeleteApplicationCommunity;
import org.elteren.service.entity.db.DeleteApplicationDescription;
import org.elteren.service.entity.db.DeleteApplicationImage;
import org.elteren.service.entity.db.DeleteApplicationName;
import org.elteren.service.entity.db.DeleteApplicationPatch;
import org.elteren.service.entity.db.DeleteApplicationPreference;
import org.elteren.service.entity.db.DeleteApplicationWorkFile;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.db.WorkFile;
import org.elteren.service.entity.db.WorkImage;
import org.elteren.service.entity.db.WorkUser;
import org.elteren.service.entity.file.AppFile;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.AppFileType;
import org.elteren.service.entity.type.AttachmentFileSource;
import org.elteren.service.entity.type.AttachmentFileType;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.PreferenceMethod;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;
import org.elteren.service.util.ImageNotFoundException;
import org.elteren.service.util.ThumbNail;
import org.elteren.service.util.Utils;
import org.elteren.statistic.service.multithread.manager.AppStatisticManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring builds this as a component. Its only fields are the logger and injected logic beans, and
 * every database accessor is created inside the method that uses it, so calls share nothing here
 * beyond those beans.
 */
@Component
public class ApplicationLogic {

	/**
	 * Receives warnings for rejected attachment file names and errors from IO and image handling
	 * that the methods catch instead of rethrowing.
	 */
	private static final Logger LOGGER = Logger
			.getLogger(ApplicationLogic.class);

	/** Tag logic helps the service layer do things with tags **/

	@Autowired
	private TagLogic tagLogic;

	/** MultiLang logic to deal with service layer do things with multi languages **/
	@Autowired
	private MultiLangLogic multiLangLogic;

	/** File logic will be responsible with any action related with file **/
	@Autowired
	private FileLogic fileLogic;

	/**
	 * Records a patch entry for each saved piece of code and for the JS attachment list, so the
	 * history of every code type can be queried later.
	 */
	@Autowired
	private ApplicationPatchLogic applicationPatchLogic;

	/**
	 * Replaces an application's asset rows on save and serves asset images and files by name.
	 */
	@Autowired
	private ApplicationAssetLogic applicationAssetLogic;

	/**
	 * Keeps the JS and CSS attachment rows in step with the submitted lists and lists stored
	 * NEWFILE attachments, which updateNewJsFiles uses to decide which files to delete.
	 */
	@Autowired
	private ApplicationAttachmentLogic applicationAttachmentLogic;

	/** Work logic helps the service layer do things with works **/
	@Autowired
	private WorkLogic workLogic;

	/**
	 * Supplies the ids of users that a login user follows, for the following-application feed.
	 */
	@Autowired
	private UserFollowLogic userFollowLogic;

	/**
	 * Supplies the latest news feed entry of each application shown in the following feed.
	 */
	@Autowired
	private NewsFeedLogic newsFeedLogic;
	
	@Autowired
	private ApplicationNameLogic applicationNameLogic;
	
	@Autowired
	private ApplicationDescriptionLogic applicationDescriptionLogic;
	
	@Autowired
	private ApplicationTagLogic applicationTagLogic;

	/**
	 * 
	 * @param appModificationInfo
	 *            The flags indicating what components have been changed related
	 *            to the application
	 */
	public LinkApplication createOrUpdateApplication(LinkApplication linkApp,
			ApplicationModificationInfo appModificationInfo, long loginUserId) {

		// The submitted id decides the branch: a default id means the application has no stored
		// row yet, so it is created; any other id updates the stored row with that id.
		Application application = null;
		if (linkApp.getAppId().isDefault()) {
			application = createNewApplication(linkApp, loginUserId);
		} else {
			application = updateApplication(linkApp, appModificationInfo,
					loginUserId);
		}
		// Update statistics and search engine
		AppStatisticManager.mergeApp(application.getId());
		// Statistics and the search index are refreshed only after the row is stored, because a
		// new application gets its id from the first merge inside createNewApplication.
		SearchIndexCreatorLogicExecutor.updateSearchIndex(SystemEntityType.APP,
				application.getId());

		// The answer is rebuilt from the stored entity rather than echoed from the input, so the
		// caller sees the assigned id, stored dates and the names and descriptions as saved after
		// character escaping.
		return getLinkApplicationByApplication(application);
	}

	private Application updateApplication(LinkApplication linkApplication,
			ApplicationModificationInfo appModificationInfo, long loginUserId) {

		ApplicationAccessor accessor = new ApplicationAccessor();

		// Loads the existing row by the submitted id; if no row is found, the setter on the next
		// line throws a NullPointerException before anything is written.
		Application application = accessor
				.getAnyApplicationById(linkApplication.getAppId().getId());

		// Custom URL
		application.setCustomUrl(linkApplication.getExternalHostedUrl());

		// Whole application settings
		if (appModificationInfo.isAppSettingsModified()) {
			// saveApplicationSettings merges only new applications, so for an existing one the
			// merge on the next line is what persists the changed settings.
			saveApplicationSettings(application, linkApplication, loginUserId);
			// Update application
			application = accessor.merge(application);
		} else {
			// Even when settings are unchanged, the update date and updater are stamped. Any code
			// edit therefore moves the update date, which isForkApplicationVersionUpdated compares
			// against the parent's latest patch date.
			application.setUpdateDate(Calendar.getInstance().getTime());
			application.setUpdaterId(loginUserId);
			application = accessor.merge(application);
		}

		// JS Code
		if (appModificationInfo.isAppJSCodeModified()) {
			// Each part is saved only when its modification flag is set; unflagged parts keep
			// their stored files, attachment rows and patch history untouched.
			saveApplicationJsCode(application.getId(), loginUserId,
					linkApplication.getCodeJs(),
					linkApplication.getJsAttachmentFileList());
		}

		// CSS Code
		if (appModificationInfo.isAppCssCodeModified()) {
			saveApplicationCssCode(application.getId(), loginUserId,
					linkApplication.getCodeCss(),
					linkApplication.getCssAttachmentFileList());
		}

		// Html code
		if (appModificationInfo.isAppHtmlCodeModified()) {
			saveApplicationHtmlCode(application.getId(), loginUserId,
					linkApplication.getCodeHtml());
		}

		// ReadMe
		if (appModificationInfo.isAppReadMeContentModified()) {
			saveApplicationReadMeContent(application.getId(), loginUserId,
					linkApplication.getReadMe());
		}

		// WorkFiles
		if (appModificationInfo.isAppWorkFilesModified()) {
			// The work file list is replaced as a whole: stored links are deleted and the
			// submitted ones inserted, followed by a recount of the apps per work.
			saveApplicationWorkFileList(application.getId(),
					linkApplication.getApplicationWorkFileList());
		}

		// Assets
		if (appModificationInfo.isAppAssetModified()) {
			saveApplicationAssetList(application.getId(),
					linkApplication.getAssetList());
		}

		// The merged instance is returned, not the one loaded at the start, so the caller builds
		// its view from the persisted state.
		return application;

	}

	/**
	 * Create new application
	 * @return The configured application
	 */
	private Application createNewApplication(LinkApplication linkApplication,
			long loginUserId) {

		ApplicationAccessor accessor = new ApplicationAccessor();

		// A new entity starts with a run count of zero; creation date and creator are set before
		// saveApplicationSettings because the name and description rows it writes copy the
		// application's create date.
		Application application = new Application();

		// initial value for run count
		application.setRunCount(0);
		application.setCreateDate(Calendar.getInstance().getTime());
		application.setCreatorId(loginUserId);

		// For a default id, saveApplicationSettings merges the row and returns the managed
		// instance, so application.getId() is valid for the code, work file and asset saves keyed
		// by it below.
		application = saveApplicationSettings(application, linkApplication,
				loginUserId);

		// Save the JS code
		saveApplicationJsCode(application.getId(), loginUserId,
				linkApplication.getCodeJs(),
				linkApplication.getJsAttachmentFileList());
		// Save the CSS code
		saveApplicationCssCode(application.getId(), loginUserId,
				linkApplication.getCodeCss(),
				linkApplication.getCssAttachmentFileList());
		// Save the html
		saveApplicationHtmlCode(application.getId(), loginUserId,
				linkApplication.getCodeHtml());
		// Save the ReadMe
		saveApplicationReadMeContent(application.getId(), loginUserId,
				linkApplication.getReadMe());
		// WorkFiles
		saveApplicationWorkFileList(application.getId(),
				linkApplication.getApplicationWorkFileList());

		// Assets
		saveApplicationAssetList(application.getId(),
				linkApplication.getAssetList());

		// linkApplication fork Id
		if (linkApplication.getForkId() != null) {
			// The fork link is set only after the first merge and is persisted by the merge that
			// follows; a null fork id leaves the column at its stored value.
			application.setForkId(linkApplication.getForkId().getId());
		}

		// This second merge persists the fork id and the settings written since the first merge,
		// and its result replaces the local reference.
		application = accessor.merge(application);

		// Update ForkCount
		if (linkApplication.getForkId() != null
				&& linkApplication.getAppId().isDefault()) {
			// The parent's forked count is recomputed from stored rows, this fork's included, rather
			// than incremented.
			updateForkedCount(linkApplication.getForkId());
		}

		// Return most recent application
		return application;

	}

	private Application saveApplicationSettings(Application application,
			LinkApplication linkApplication, long loginUserId) {
		// Copies the editable settings onto the entity, then updates image, community visibility,
		// names, descriptions, tags, websites and collaborators in that order; tags use the update
		// date set here.
		ApplicationAccessor accessor = new ApplicationAccessor();
		application.setSecurityLevel(linkApplication.getSecurityLevel()
				.getValue());
		application.setApiVersion(linkApplication.getApiVersion());
		application.setLicenseId(linkApplication.getLicense().getId());
		
		// The free-text licence is kept only when the licence id is the OTHER type; any other
		// licence stores null, so switching away clears an old custom text.
		String otherLicense = LicenseType.OTHER.getId() == linkApplication
				.getLicense().getId() ? linkApplication.getOtherLicense()
				: null;
		application.setOtherLicense(otherLicense);
		application.setInitialCost(linkApplication.getInitialCost());
		application.setAnnualCost(linkApplication.getAnnualCost());
		application.setUpdateDate(Calendar.getInstance().getTime());
		application.setUpdaterId(loginUserId);
		// The delete flag is reset to an empty string on every settings save, and name and
		// description rows copy it.
		application.setDeleteFlag("");
		application.setCustomUrl(linkApplication.getExternalHostedUrl());
		// Only new applications are merged here, so the helpers below can use the id; an existing
		// application is merged by updateApplication after this method returns.
		if (linkApplication.getAppId().isDefault()) {
			// new application
			application = accessor.merge(application);
		}
		
		// application image
		saveApplicationImage(linkApplication, application);
		
		// Community
		updateApplicationCommunity(application);
		
		// Names
		updateApplicationNameList(application, linkApplication.getNameList());
		
		// Description
		updateApplicationDescriptionList(application, linkApplication.getDescriptionList());
		
		// tag
		updateApplicationTagList(application, linkApplication.getTag(),
				linkApplication.getPrimaryTagIds());

		// Website
		updateApplicationWebsiteList(linkApplication);
		
		// Collaborators
		updateApplicationCollaborators(application, linkApplication.getCollaborators(), loginUserId);
		
		// Returns the merged instance for new applications and the same entity that was passed in
		// for existing ones.
		return application;

	}

	private void saveApplicationJsCode(long appId, long loginUserId,
			String jsCode, List<LinkAttachmentFile> attachments) {
		
		// The new-file sync reads the stored NEWFILE attachment rows before
		// updateApplicationAttachmentList rewrites them, so it still sees the previous attachment
		// set and can delete files that were dropped.
		updateNewJsFiles(appId, attachments);
		
		// Attachments
		applicationAttachmentLogic.updateApplicationAttachmentList(appId,
				AttachmentFileType.JS, attachments);
		
		// Two patches are recorded for JS: one for the code text and one for the attachment list.
		// The CSS, HTML and ReadMe saves record only the text.
		applicationPatchLogic.updateApplicationPatch(appId, jsCode,
				UserFileType.JS, loginUserId, null);
		applicationPatchLogic.updateApplicationPatch(appId, attachments,
				UserFileType.JS, loginUserId);
		// The main JS file is overwritten after the patches are recorded, so the file always holds
		// the text of the latest patch when both calls succeed.
		fileLogic.createUserFile(appId, UserFileType.JS, jsCode);

	}

	/**
	 * CSS attachments are only recorded as rows; unlike JS, no attachment files are written or
	 * deleted and no attachment patch is stored.
	 */
	private void saveApplicationCssCode(long appId, long loginUserId,
			String cssCode, List<LinkAttachmentFile> attachments) {
		// Attachments
		applicationAttachmentLogic.updateApplicationAttachmentList(appId,
				AttachmentFileType.CSS, attachments);
		applicationPatchLogic.updateApplicationPatch(appId, cssCode,
				UserFileType.CSS, loginUserId, null);
		fileLogic.createUserFile(appId, UserFileType.CSS, cssCode);
	}

	/**
	 * Stores a patch for the HTML text, then overwrites the application's HTML file with it.
	 */
	private void saveApplicationHtmlCode(long appId, long loginUserId,
			String htmlCode) {
		applicationPatchLogic.updateApplicationPatch(appId, htmlCode,
				UserFileType.HTML, loginUserId, null);
		fileLogic.createUserFile(appId, UserFileType.HTML, htmlCode);
	}

	/**
	 * Stores a patch for the ReadMe text, then overwrites the application's ReadMe file with it.
	 */
	private void saveApplicationReadMeContent(long appId, long loginUserId,
			String readMeContent) {
		applicationPatchLogic.updateApplicationPatch(appId, readMeContent,
				UserFileType.READ_ME, loginUserId, null);
		fileLogic.createUserFile(appId, UserFileType.READ_ME, readMeContent);
	}
	
	private void saveApplicationWorkFileList(long appId, List<LinkApplicationWorkFile> workFiles) {
		updateApplicationWorkFileList(appId, workFiles);
	}
	
	private void saveApplicationAssetList(long appId, List<LinkAsset> assets) {
		applicationAssetLogic.updateApplicationAsset(appId, assets);
	}
	
	/**
	 * Syncs JS attachments written as new files with the filesystem. The stored NEWFILE rows are
	 * mapped by id; each submitted NEWFILE attachment writes its content and takes its id out of
	 * the map; ids left in the map were dropped and their files are deleted. Example: stored ids 5
	 * and 7, submitted NEWFILE id 7, so file 7 is rewritten and file 5 deleted. The list itself
	 * must not be null.
	 */
	private void updateNewJsFiles(long appId, List<LinkAttachmentFile> jsAttachments) {
		
		// Write the new files to filesystem
		// Delete the files which are no longer attached.
		Map<Long, ApplicationAttachment> attachedFiles = applicationAttachmentLogic.getAttachmentFileList(appId,
				AttachmentFileType.JS, AttachmentFileSource.NEWFILE);
		
		for (LinkAttachmentFile attFile : jsAttachments) {

			if (attFile != null) {
				// Attachments of any other source are ignored here; only NEWFILE ones carry
				// content that this application writes itself.
				AttachmentFileSource fileSource = AttachmentFileSource.getValue(attFile.getSource());
				if (AttachmentFileSource.NEWFILE == fileSource) {
					// A name failing the check is not written but is still taken out of the map,
					// so a rejected name is never deleted either.
					if (isPlainFileName(attFile.getName())) {
						fileLogic.createUserFile(appId, attFile.getName(), attFile.getContent());
					} else {
						LOGGER.warn("Attachment file name rejected for app " + appId);
					}

					// should be retained
					attachedFiles.remove(attFile.getId());
				}
				
			}
			
		}
		
		// Every entry still in the map is an attachment absent from the submitted list, so its
		// file is deleted.
		Iterator<Long> it = attachedFiles.keySet().iterator();
		while (it.hasNext()) {
			ApplicationAttachment file = attachedFiles.get(it.next());
			// The same name check guards deletion, so deleteUserFile only receives a bare file
			// name.
			if (isPlainFileName(file.getFileName())) {
				fileLogic.deleteUserFile(appId, file.getFileName());
			} else {
				LOGGER.warn("Attachment file name rejected for app " + appId);
			}
		}
		
	}
	
	/** A plain file name has no folder part and does not refer to a folder itself */
	private boolean isPlainFileName(String fileName) {
		// Blank names and names holding a NUL character are rejected first.
		if (StringUtils.isBlank(fileName) || fileName.indexOf('\0') >= 0) {
			return false;
		}
		// The single and double dot names are rejected because they name a folder rather than a
		// file.
		if (".".equals(fileName) || "..".equals(fileName)) {
			return false;
		}
		// Both separator characters are rejected on every platform, e.g. "lib/a.js" and "lib\a.js"
		// both fail here.
		if (fileName.contains("/") || fileName.contains("\\")) {
			return false;
		}
		// File.getName returns the last path segment, so it equals the input only when no platform
		// separator is left; "chart.js" passes and returns true.
		return new File(fileName).getName().equals(fileName);
	}
	
	/** Save the image of application */
	private void saveApplicationImage(LinkApplication linkApp, Application application) {

		// Three cases: removal requested with no upload clears the stored image and calls the
		// capture hook; an upload merges the uploaded image even if removal was also requested;
		// otherwise the capture hook runs only when no image is stored under the submitted id.
		if (linkApp.isRemoveImage()
				&& StringUtils.isBlank(linkApp.getImageFileName())) {
			// do remove existing image
			mergeApplicationImage(application.getId(), null);

			// take another image
			captureApplicationImage(linkApp);

		} else  if (StringUtils.isNotBlank(linkApp.getImageFileName())) {
			// another image has been uploaded
			mergeApplicationImage(application.getId(), linkApp.getImage());
		} else {
			// The lookup uses the submitted id, so for a new application it searches under the
			// default id rather than the id just assigned.
			String imgBase64String = getApplicationImageBase64ByAppId(linkApp
					.getAppId().getId());
			if (StringUtils.isBlank(imgBase64String)) {
				// take another image
				captureApplicationImage(linkApp);
			}

		}

	}


	/** Business Logic **/

	/**
	 * Get the corresponding LinkApplication and LinkApplicationWorkFile from
	 * the database according to the appId, workId and fileNames
	 * 
	 * @param forkId
	 *            , the appId to be forked
	 * @param workId
	 *            , the file to which the app associated
	 * @param fileNames
	 *            , a list of script file names associated with the appId
	 * @param loginUserId
	 *            , the user who forks this application
	 * @param domainId
	 *            the workDomainId
	 * @return the forked LinkApplication object
	 */
	public LinkApplication forkApplication(long forkId, Long workId,
			List<String> fileNames, Long loginUserId, String domainId) {
		
		// The fork is built on the blank default object, so it carries none of the parent's id,
		// counts or dates; the caller saves it as a new application.
		LinkApplication result = getDefaultApplication();

		// The parent id is recorded so that saving the fork stores the link and recounts the
		// parent's forks.
		result.setForkId(Utils.getAppId(forkId));

		ApplicationAccessor accessor = new ApplicationAccessor();
		// The parent is loaded with the login user's id; a null result makes the method return
		// null instead of a fork.
		Application parentApplication = accessor.getApplicationById(forkId,
				loginUserId);

		if (parentApplication != null) {
			
			List<LangValuePair> parentNameList = getApplicationNameList(forkId);
			// Each name gets the fork prefix once, e.g. "Chart" becomes "forked:Chart" while
			// "forked:Chart" stays as it is.
			for (LangValuePair pair : parentNameList) {
				pair.setValue(getForkAppName(pair.getValue()));
			}
			result.setNameList(parentNameList);
			result.setDescriptionList(getApplicationDescriptionList(forkId));
			result.setLicense(getApplicationLicense(parentApplication));
			result.setOtherLicense(parentApplication.getOtherLicense());
			result.setInitialCost(parentApplication.getInitialCost());
			result.setAnnualCost(parentApplication.getAnnualCost());
			result.setExternalHostedUrl(parentApplication.getCustomUrl());
			result.setApiVersion(parentApplication.getApiVersion());
			// A fork starts private whatever the parent's security level.
			result.setSecurityLevel(SecurityLevel.PRIVATE.getValue());
			
			setLinkApplicationTagList(forkId, result);
			result.setWebsiteList(getApplicationWebsiteList(forkId));
			
			// Code files, attachments, the rendered result and the image are read from the
			// parent's stored files.
			setLinkApplicationFileInfo(forkId, result);
			
			List<LinkApplicationWorkFile> applicationWorkFileList = null;

			// When the caller picked a work and file names, that work's files are listed with the
			// picked ones selected; otherwise the parent's own work links are reused, filtered by
			// what the login user may see in the domain.
			if(workId != null && fileNames != null) {
				applicationWorkFileList = getApplicationWorkFileList(forkId, workId, fileNames, domainId);
			} else {
				applicationWorkFileList = getApplicationWorkFileList(forkId, loginUserId, domainId);
			}
			
			result.setApplicationWorkFileList(applicationWorkFileList);
			
			// Creation and update dates and users are filled only for a known login user; an
			// anonymous fork leaves them unset.
			if (loginUserId != null) {
				Date date = Calendar.getInstance().getTime();
				result.setCreateDate(date);
				result.setCreater(UserLogic.getLinkUserById(loginUserId));
				result.setUpdateDate(date);
				result.setUpdator(UserLogic.getLinkUserById(loginUserId));
			}

			result.setDeleteFlag("");
			
			return result;
		}
		// Reached only when the parent was not found for this user.
		return null;

	}

	/**
	 * Set the file releted information for the given LinkApplication object
	 * @param appId the application's id that we need to set
	 * @param linkApplication the application object that we need to set
	 */
	public void setLinkApplicationFileInfo(long appId, LinkApplication linkApplication) {
		// JS
		linkApplication.setCodeJs(fileLogic.getUserFileContent(appId, UserFileType.JS));
		// CSS
		linkApplication.setCodeCss(fileLogic.getUserFileContent(appId, UserFileType.CSS));
		// Html
		linkApplication.setCodeHtml(fileLogic.getUserFileContent(appId, UserFileType.HTML));
		// ReadMe
		linkApplication.setReadMe(fileLogic.getUserFileContent(appId, UserFileType.READ_ME));
		// JS Attachments
		linkApplication.setJsAttachmentFileList(fileLogic.getAttachmentFileListByVersionCheck(appId, AttachmentFileType.JS));
		// CSS Attachments
		linkApplication.setCssAttachmentFileList(fileLogic.getAttachmentFileListByVersionCheck(appId, AttachmentFileType.CSS));
		
		// Besides the four code files and two attachment lists read above, the rendered result and
		// the stored image are attached. The image is an empty string when the application has no
		// own image row, with no fallback to the parent or work images that
		// getBase64ImageForApplication applies.
		linkApplication.setResultHtml(fileLogic.getResultFile(appId));
		linkApplication.setImageBase64(getApplicationImageBase64ByAppId(appId));
		
		
	}

	/**
	 * Get the application with information of forked application.
	 */
	public LinkApplication getApplicationWithForkInfo(long appId, String domainId) {
		// Builds the full view and additionally attaches the parent application's base view when
		// the application is a fork.
		return getLinkApplicationByAppId(appId, true, domainId);
	}
	
	/**
	 * Get the linkApplication object by given appId
	 * w/o any ForkInfo
	 */
	public LinkApplication getApplication(long appId, String domainId) {
		// Builds the full view without loading the parent application.
		return getLinkApplicationByAppId(appId, false, domainId);
	}

	public LinkApplication getApplication(long appId,
			SecurityLevel securityLevel) {
		// The security level filters the lookup; when nothing matches, the base conversion returns
		// an empty LinkApplication instead of null.
		ApplicationAccessor accessor = new ApplicationAccessor();
		Application app = accessor.findById(appId, securityLevel);
		return getBaseLinkApplicationByApplication(app);
	}

	/** get anonymous application list */
	public List<LinkApplication> getApplicationList(String tag,
			SortOption option, Index index) {
		// The anonymous listing passes a null user id and always sorts descending.
		return getApplicationList(null, tag, option, SortOrder.DESCENDING,
				index);
	}
	
	/** get the application list depend on the login user */
	public List<LinkApplication> getApplicationList(long loginUserId,
			String tag, SortOption option, Index index) {
		// Same listing for a logged-in user, who may also see applications that are not public.
		return getApplicationList(loginUserId, tag, option,
				SortOrder.DESCENDING, index);
	}

	public List<LinkApplication> getApplicationList(long loginUserId,
			SortOption option, Index index) {
		
		List<LinkApplication> linkApplications = null;
		//get Application List
		ApplicationAccessor accessor = new ApplicationAccessor();
		// Passes only the primary sort field to the accessor, with none of the tie-breaker fields
		// that getApplicationSortOptionMap adds for other listings.
		List<Application> applications = accessor.getApplicationList(
				loginUserId, option.getOption(),
				SortOrder.DESCENDING, index);
		linkApplications = getLinkApplicationListByApplicationList(applications);
		
		return linkApplications;

	}

	public List<LinkApplication> getApplicationList(SortOption option,
			Index index) {
		List<LinkApplication> linkApplications = null;
		ApplicationAccessor accessor = new ApplicationAccessor();
		// Lists applications without a user filter, sorted descending on the chosen field.
		List<Application> applications = accessor.getApplicationList(
				option.getOption(), SortOrder.DESCENDING, index);
		linkApplications = getLinkApplicationListByApplicationList(applications);
		return linkApplications;
	}
	
	/** Get the modify app ids from System properties */
	public List<LinkApplication> getModifyApplicationList() {
		// The featured ids come from system properties. Ids with no stored row are skipped, and
		// the result keeps the order of the property list.
		List<Long> modifyIdList = SystemProperties.getInstance().getModifyApplicationIdlist();
		
		ApplicationAccessor accessor = new ApplicationAccessor();
		
		List<Application> applications = new ArrayList<Application>();
		for (Long id : modifyIdList) {
			Application application = accessor.findById(id);
			if(application != null) applications.add(application);
		}
		
		List<LinkApplication> result = getLinkApplicationListByApplicationList(applications);
		
		// Get descriptionList
		for (LinkApplication linkApplication : result) {
			// The base conversion leaves descriptions out, so they are added per application for
			// this listing.
			linkApplication.setDescriptionList(getApplicationDescriptionList(linkApplication.getAppId().getId()));
		}
		
		return result;
		
	}
	
	/**
	 * Loads the configured ids in one query, newest first, so the property order is not kept here.
	 */
	public List<LinkApplication> getScientificApplicationList() {
		List<Long> scientificIdList = SystemProperties.getInstance()
				.getScientificApplicationIdlist();
		ApplicationAccessor accessor = new ApplicationAccessor();
		List<Application> applications = accessor.getApplicationsByIds(
				scientificIdList, SortOption.DATE.getOption(),
				SortOrder.DESCENDING);
		return getLinkApplicationListByApplicationList(applications);
	}

	/** Get create work ids from System properties */
	public List<LinkWork> getCreateWorkList(String domainId) {
		// The work ids come from system properties; each detailed work is then given its file
		// list.
		List<Long> createIdList = SystemProperties.getInstance()
				.getCreateWorkIdlist();
		List<LinkWork> linkWorkList = workLogic.getDetailLinkWorkListByIdList(createIdList, domainId);
		
		for (LinkWork linkWork : linkWorkList) {
			linkWork.setLinkWorkFileList(workLogic.getLinkWorkFileListById(linkWork.getWorkId().getId()));
		}
		
		
		return linkWorkList;
	}
	
	public List<LinkApplication> getUserApplicationList(Long creatorId,
			SortOption option, Index index) {
		// Lists a creator's applications with no login user.
		return getUserApplicationList(creatorId, null, option, index);
	}

	public List<LinkApplication> getCollaboratorApplicationList(Long loginUserId){
		// Returns the applications the user is linked to as a collaborator, through the user's
		// ApplicationUser links; an unknown user or one with no links gives an empty list.
		List<LinkApplication> linkApplications = new ArrayList<LinkApplication>();
		
		List<Application> apps = new ArrayList<Application>();
		UserAccessor userAccessor = new UserAccessor();
		User user = userAccessor.findByUserId(loginUserId);
		if(user != null){
			Set<ApplicationUser> userApps = user.getUserApplications();
			if(userApps != null){
				for(ApplicationUser userApp : userApps){
					apps.add(userApp.getApplication());
				}
			}
			linkApplications = getLinkApplicationListByApplicationSet(apps);
		}
		return linkApplications;
	}
	/** get application list related with user */
	public List<LinkApplication> getUserApplicationList(Long creatorId,
			Long loginUserId, SortOption option, Index index) {
		// The accessor sees both the creator and the login user, so what is listed can differ
		// between viewers.
		List<LinkApplication> linkApplications = null;

		ApplicationAccessor accessor = new ApplicationAccessor();
		List<Application> applications = accessor.getUserApplicationList(
				creatorId, loginUserId, option.getOption(),
				SortOrder.DESCENDING, index);
		linkApplications = getLinkApplicationListByApplicationList(applications);

		return linkApplications;
	}

	/** get count of all applications */
	public int getApplicationListCount(String tagName) {
		return getApplicationListCount(null, tagName);
	}

	/** get count of all applications related with user */
	public int getApplicationListCount(Long loginUserId, String tagName) {
		
		// With a tag name the stored counter on that tag is returned, whatever the login user, and
		// an unknown tag counts as 0; without a tag, a logged-in user gets the authorized count
		// and anyone else the public count kept by the statistics logic.
		if(StringUtils.isNotBlank(tagName)) {
			
			AppTagAccessor appTagAccessor = new AppTagAccessor();
			AppTag appTag = appTagAccessor.findByTagName(tagName);
			return appTag != null ? appTag.getCount() : 0;
			
		} else if(loginUserId != null) {
			
			ApplicationAccessor accessor = new ApplicationAccessor();
			return accessor.getAuthorizedApplicationListCount(loginUserId);
			
		}
		
		return StatisticsAppLogic.getPublicApplicationCount();
		
	}
	
	/** get default LinkApplication object for new applications */
	public LinkApplication getDefaultApplication() {
		// Returns a blank object with the default id and an empty name; forkApplication and the
		// work-based getDefaultApplication both build on it.
		LinkApplication result = new LinkApplication();

		result.setAppId("new|000");
		result.setName("");
		
		return result;
	}
	
	/**
	 * get default application for the given workId
	 * 
	 * @param workId
	 *            the workId string which will be parsed into id
	 * @param fileNameList
	 *            the file names which you selected
	 * @param apiVersion
	 *            the Api Url version (e.g. 1.0 2.0)
	 */
	public LinkApplication getDefaultApplication(String workId,
			List<String> fileNameList, String apiVersion) {
		LinkApplication result = getDefaultApplication();

		// Lists every file of the work and turns each distinct base name into one work file entry,
		// marking entries named in fileNameList as selected; fileNameList must not be null.
		WorkId id = WorkId.createWorkId(workId);
		WorkFileAccessor workFileAccessor = new WorkFileAccessor();
		List<WorkFile> workFileList = workFileAccessor.findByWorkId(
				id.getId(), new Index());

		// Files are grouped by name without extension, e.g. "sales.csv" and "sales.json" yield one
		// entry "sales".
		Set<String> resources = new HashSet<String>();

		String workName = multiLangLogic.getWorkNameByWorkId(id.getId());

		for (WorkFile workFile : workFileList) {
			String resourceName = LinkCommonFileUtils.removeExtention(workFile
					.getResource());
			if (StringUtils.isNotBlank(resourceName)
					&& !resources.contains(resourceName)) {
				resources.add(resourceName);

				LinkApplicationWorkFile appWorkFile = new LinkApplicationWorkFile();
				appWorkFile.setAppId("new|000");
				appWorkFile.setWorkId(workId);
				appWorkFile.setWorkName(workName);
				appWorkFile.setFileName(resourceName);
				// A security key is attached only for works at the LIMITED level; other works get
				// null.
				appWorkFile.setSecurityKey(getSecurityKeyByWorkId(id.getId()));
				appWorkFile.setSelectFlag(fileNameList.contains(resourceName));

				result.getApplicationWorkFileList().add(appWorkFile);
			}
		}
		
		boolean isValidFile = false;
		
		// jsCode
		LinkVelocity linkJsVelocity = null;
		result.setApiVersion(apiVersion);
		// API version "2.0" picks the v2 JS template; any other value, null included, picks the
		// default one.
		if ("2.0".equals(apiVersion)) {
			linkJsVelocity = new LinkVelocity(VelocityUtil.getApplicationSampleJsV2FileName());
		} else {
			linkJsVelocity = new LinkVelocity(VelocityUtil.getApplicationSampleJsFileName());
		}
		
		// The first selected file fills the template context and the loop stops, so later
		// selections are listed but not referenced by the sample code.
		if (result.getApplicationWorkFileList().size() > 0) {
			for(LinkApplicationWorkFile linkWorkFile : result.getApplicationWorkFileList()) {
				if(linkWorkFile.isSelectFlag()) {
					linkJsVelocity.addContext("workId", linkWorkFile.getWorkId().getFormalId());
					linkJsVelocity.addContext("workName", linkWorkFile.getWorkName());
					linkJsVelocity.addContext("fileName", linkWorkFile.getFileName());
					isValidFile = true;
					break;
				}
			}
		}
		
		// The JS text is generated even without a selected file; in that case the template renders
		// without workId, workName and fileName context.
		result.setCodeJs(linkJsVelocity.getText());

		// CSS code
		result.setCodeCss(getSampleApplicationCss());
		// Html
		LinkVelocity linkHtmlVelocity = new LinkVelocity(VelocityUtil.getApplicationSampleHtmlFileName());
		result.setCodeHtml(linkHtmlVelocity.getText());
		
		// Without a selected file the generated code is discarded and a fresh blank
		// LinkApplication is returned instead of the default object.
		if(isValidFile) {
			return result;
		} else {
			//If no valid file found on work , return empty application.
			return new LinkApplication();
		}
		

	}

	/**
	 * Renders the sample CSS template with no context values.
	 */
	private String getSampleApplicationCss() {
		
		LinkVelocity linkCssVelocity = null;
		linkCssVelocity = new LinkVelocity(VelocityUtil.getApplicationSampleCSS());

		return linkCssVelocity.getText();
	}
	
	/*
	 * Get the asset files for the given application
	 * */
	public List<LinkAsset> getAssetFileList(long appId) {
		
		return applicationAssetLogic.getAssetFileList(appId);
		
	}
	
	/**
	 * Uses the name in the visitor's preferred language with spaces turned into hyphens, e.g. "My
	 * Chart" becomes "My-Chart"; with no name in that language the numeric id is used, e.g. 42
	 * gives "42".
	 */
	public String getApplicationDownloadZipName(long appId) {
		List<LangValuePair> pairList = getApplicationNameList(appId);
		for(LangValuePair pair : pairList) {
			if(pair.getLangCode().equals(LinkActionContext.getPreferedLanguage().getCode())) {
				return pair.getValue().replaceAll(" ", "-");
			}
		}
		
		return String.valueOf(appId);
	}
	
	/** merge the attachment file into the database */
	public boolean mergeApplicationAttachment(long appId, Long referId,
			String source, String type) {
		// Attachment rows are handled entirely by ApplicationAttachmentLogic; the boolean is its
		// result.
		return applicationAttachmentLogic.mergeApplicationAttachment(appId,
				referId, source, type);
	}

	/** delete the attachment file from the database */
	public boolean deleteApplicationAttachment(AppId appId, long referId,
			String source, String type) {
		return applicationAttachmentLogic.deleteApplicationAttachment(appId,
				referId, source, type);
	}

	public boolean deleteApplicationAsset(long appId, String fileName) {
		return applicationAssetLogic.deleteApplicationAsset(appId, fileName);
	}

	/*
	 * Get the download html file together with js and css
	 * */
	public byte[] getApplicationDownloadZip(long appId) {
		
		// Maps each file name to a stream for the zip. HTML is rendered through the run template
		// rather than copied, while CSS and JS are copied as stored.
		Map<String, InputStream> fileMap = new HashMap<String, InputStream>();
		try {
			AppFile htmlFile = AppFileAccessor.getAppFile(appId, UserFileType.HTML.getFileName(), AppFileType.USER);
			AppFile cssFile = AppFileAccessor.getAppFile(appId, UserFileType.CSS.getFileName(), AppFileType.USER);
			AppFile jsFile = AppFileAccessor.getAppFile(appId, UserFileType.JS.getFileName(), AppFileType.USER);
			
			String htmlContent = getApplicationRunHtml(appId, htmlFile);
			
			fileMap.put(htmlFile.getFileName(), LinkCommonStreamUtils.stringToInputStream(htmlContent));
			fileMap.put(cssFile.getFileName(), cssFile.open());
			fileMap.put(jsFile.getFileName(), jsFile.open());
			
			// js attachments
			List<AppFile> appFiles = getApplicationAttachedNewFiles(appId, AttachmentFileType.JS, AttachmentFileSource.NEWFILE);
			// JS attachments written as new files are added under their own names; keys are file
			// names, so an attachment with the same name as an earlier entry replaces it.
			for (AppFile appFile : appFiles) {
				fileMap.put(appFile.getFileName(), appFile.open());
			}
			
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}
		
		return fileLogic.getApplicationDownloadZipByFileMap(fileMap);
	}
	
	/**
	 * Opens each stored attachment of the given type and source as a user file by its name; the
	 * list is empty when there are no such attachments.
	 */
	private List<AppFile> getApplicationAttachedNewFiles(long appId, AttachmentFileType attachType, AttachmentFileSource source) {
		List<AppFile> appFiles = new ArrayList<AppFile>();
		
		List<LinkAttachmentFile> jsLinkAttachmentFiles = fileLogic.getAttachmentFileList(appId, attachType, source);

		for (LinkAttachmentFile attFile : jsLinkAttachmentFiles) {

			AppFile jsFile = AppFileAccessor.getAppFile(appId, attFile.getName() , AppFileType.USER);
			appFiles.add(jsFile);
		}
		return appFiles;
	}
	
	/**
	 * Gathers the data for the preview page; an unknown id gives an empty data object rather than
	 * null.
	 */
	public LinkDownloadHtmlData getPreviewHtmlData(AppId appId ) {
		
		ApplicationAccessor accessor = new ApplicationAccessor();
		Application application = accessor.findById(appId.getId());
		
		LinkDownloadHtmlData data = new LinkDownloadHtmlData();
		if(application != null){
			LinkApplication linkApplication = getBaseLinkApplicationByApplication(application);
			List<LinkAttachmentFile> cssLinkAttachmentFiles = fileLogic.getAttachmentFileList(appId.getId(), AttachmentFileType.CSS);

			List<LinkAttachmentFile> jsLinkAttachmentFiles = fileLogic.getAttachmentFileList(appId.getId(), AttachmentFileType.JS);
	
			AppFile htmlFile = AppFileAccessor.getAppFile(appId.getId(), UserFileType.HTML.getFileName(), AppFileType.USER);
			
			data.setAppId(appId.getFormalId());
			data.setTitle(linkApplication.getName());
			data.setApiVersion(application.getApiVersion());
			data.setSystemDomain(SystemProperties.getInstance().getSystemDomain());
			// Links are the configured system URL followed by "app/" and the formal application
			// id, or "user/" and the creator's account.
			data.setApplicationUrl(SystemProperties.getInstance().getSystemUrl() + "app/" + linkApplication.getAppId().getFormalId());
			data.setUserUrl(SystemProperties.getInstance().getSystemUrl() + "user/" + linkApplication.getCreater().getAccount());
			data.setCustomIframeUrl(application.getCustomUrl());
			// The HTML file is read fully into a string and its stream closed; a read failure
			// leaves the content empty.
			data.setHtmlContent(getAppFileContent(htmlFile));
			data.setCssAttachmentList(cssLinkAttachmentFiles);
			data.setJsAttachmentList(jsLinkAttachmentFiles);
			data.setWorkFileList(getLinkWorkFileList(appId.getId()));
			data.setLicense(linkApplication.getLicense());
			data.setCreater(linkApplication.getCreater());
		}

		return data;
	}
	
	/**
	 * Dependent rows go first and the application row last, because the final step loads the
	 * application to archive it. Each step copies a row into its Delete* twin before deleting the
	 * original.
	 */
	public void deleteApplication(AppId appId) {
		// appName
		deleteApplicationNameList(appId.getId());
		// app tag
		deleteApplicationAppTag(appId.getId());
		// Asset
		deleteApplicationAsset(appId.getId());
		//Attachment
		deleteApplicationAttachment(appId.getId());
		// community
		deleteApplicationCommunity(appId.getId());
		// description
		deleteApplicationDescription(appId.getId());
		// image
		deleteApplicationImage(appId.getId());
		// patch
		deleteApplicationPatch(appId.getId());
		// preference
		deleteApplicationPreference(appId.getId());
		// workFile
		deleteApplicationWorkFile(appId.getId());
		// app
		deleteApplication(appId.getId());
	}
	
	/**
	 * Copies every column into a DeleteApplication archive row and merges it before deleting the
	 * original, so the data survives in the archive; an unknown id throws a NullPointerException
	 * before anything is written.
	 */
	private void deleteApplication(long appId) {
		ApplicationAccessor accessor = new ApplicationAccessor();
		DeleteApplicationAccessor deleteAccessor = new DeleteApplicationAccessor();
		Application application = accessor.findById(appId);
		DeleteApplication delete = new DeleteApplication();
		delete.setId(application.getId());
		delete.setCustomUrl(application.getCustomUrl());
		delete.setImageFile(application.getImageFile());
		delete.setPopularity(application.getPopularity());
		delete.setLicenseId(application.getLicenseId());
		delete.setSecurityLevel(application.getSecurityLevel());
		delete.setForkId(application.getForkId());
		delete.setRunCount(application.getRunCount());
		delete.setForkedCount(application.getForkedCount());
		delete.setLikeCount(application.getLikeCount());
		delete.setUnlikeCount(application.getUnlikeCount());
		delete.setCreatorId(application.getCreatorId());
		delete.setCreateDate(application.getCreateDate());
		delete.setUpdaterId(application.getUpdaterId());
		delete.setUpdateDate(application.getUpdateDate());
		delete.setDeleteFlag(application.getDeleteFlag());
		deleteAccessor.merge(delete);
		accessor.delete(application);
	}
	
	/**
	 * Archives and deletes every work file link of the application, one row at a time.
	 */
	private void deleteApplicationWorkFile(long appId) {
		ApplicationWorkFileAccessor accessor = new ApplicationWorkFileAccessor();
		DeleteApplicationWorkFileAccessor deleteAccessor = new DeleteApplicationWorkFileAccessor();
		List<ApplicationWorkFile> applicationWorkFileList = accessor.getWorkFileListByAppId(appId);
		for (ApplicationWorkFile applicationWorkFile : applicationWorkFileList) {
			DeleteApplicationWorkFile delete = new DeleteApplicationWorkFile();
			delete.setAppId(applicationWorkFile.getAppId());
			delete.setWorkId(applicationWorkFile.getWorkId());
			delete.setFileName(applicationWorkFile.getFileName());
			delete.setSelectFlag(applicationWorkFile.isSelectFlag());
			delete.setCreateDate(applicationWorkFile.getCreateDate());
			deleteAccessor.merge(delete);
			accessor.delete(applicationWorkFile);
		}
	}
	
	/**
	 * Archive rows store the application and user ids, not the entities, since the original row
	 * goes away.
	 */
	private void deleteApplicationPreference(long appId) {
		ApplicationPreferenceAccessor accessor = new ApplicationPreferenceAccessor();
		DeleteApplicationPreferenceAccessor deleteAccessor = new DeleteApplicationPreferenceAccessor();
		List<ApplicationPreference> applicationPreferenceList = accessor.findListByAppId(appId);
		for (ApplicationPreference applicationPreference : applicationPreferenceList) {
			DeleteApplicationPreference delete = new DeleteApplicationPreference();
			delete.setId(applicationPreference.getId());
			delete.setAppId(applicationPreference.getApp().getId());
			delete.setUserId(applicationPreference.getUser().getId());
			delete.setType(applicationPreference.getType());
			delete.setCreateDate(applicationPreference.getCreateDate());
			delete.setUpdateDate(applicationPreference.getUpdateDate());
			deleteAccessor.merge(delete);
			accessor.delete(applicationPreference);
		}
	}
	
	/**
	 * Each patch is archived with its version and type, so the code history is kept in the
	 * archive.
	 */
	private void deleteApplicationPatch(long appId) {
		ApplicationPatchAccessor accessor = new ApplicationPatchAccessor();
		DeleteApplicationPatchAccessor deleteAccessor = new DeleteApplicationPatchAccessor();
		List<ApplicationPatch> applicationPatchList = accessor.findApplicationPatchByAppId(appId);
		for (ApplicationPatch applicationPatch : applicationPatchList) {
			DeleteApplicationPatch delete = new DeleteApplicationPatch();
			delete.setId(applicationPatch.getId());
			delete.setAppId(applicationPatch.getAppId());
			delete.setPatch(applicationPatch.getPatch());
			delete.setType(applicationPatch.getType());
			delete.setVersion(applicationPatch.getVersion());
			delete.setCreatorId(applicationPatch.getCreatorId());
			delete.setCreateDate(applicationPatch.getCreateDate());
			delete.setDeleteFlag(applicationPatch.getDeleteFlag());
			deleteAccessor.merge(delete);
			accessor.delete(applicationPatch);
		}
	}
	
	/**
	 * With no image row there is nothing to archive, and the method returns at once.
	 */
	private void deleteApplicationImage(long appId) {
		ApplicationImageAccessor accessor = new ApplicationImageAccessor();
		DeleteApplicationImageAccessor deleteAccessor = new DeleteApplicationImageAccessor();
		ApplicationImage applicationImage = accessor.findByAppId(appId);
		if(applicationImage == null)return;
		DeleteApplicationImage delete = new DeleteApplicationImage();
		delete.setAppId(applicationImage.getAppId());
		delete.setImage(applicationImage.getImage());
		deleteAccessor.merge(delete);
		accessor.delete(applicationImage);
	}
	
	/**
	 * Archives and deletes every description row, one per language.
	 */
	private void deleteApplicationDescription(long appId) {
		ApplicationDescriptionAccessor accessor = new ApplicationDescriptionAccessor();
		DeleteApplicationDescriptionAccessor deleteAccessor = new DeleteApplicationDescriptionAccessor();
		List<ApplicationDescription> applicationDescriptionList = accessor.findByApplicationId(appId);
		for (ApplicationDescription applicationDescription : applicationDescriptionList) {
			DeleteApplicationDescription delete = new DeleteApplicationDescription();
			delete.setAppId(applicationDescription.getAppId());
			delete.setDescription(applicationDescription.getDescription());
			delete.setLangCode(applicationDescription.getLangCode());
			delete.setCreateDate(applicationDescription.getCreateDate());
			delete.setUpdateDate(applicationDescription.getUpdateDate());
			delete.setDeleteFlag(applicationDescription.getDeleteFlag());
			deleteAccessor.merge(delete);
			accessor.delete(applicationDescription);
		}
	}
	
	/**
	 * Reads the community links through the accessor with a default Index, then archives and
	 * deletes each one returned.
	 */
	private void deleteApplicationCommunity(long appId) {
		ApplicationCommunityAccessor accessor = new ApplicationCommunityAccessor();
		DeleteApplicationCommunityAccessor deleteAccessor = new DeleteApplicationCommunityAccessor();
		List<ApplicationCommunity> applicationCommunityList = 
				accessor.getApplicationCommunityListByAppId(appId, new Index());
		for (ApplicationCommunity applicationCommunity : applicationCommunityList) {
			DeleteApplicationCommunity delete = new DeleteApplicationCommunity();
			delete.setId(applicationCommunity.getId());
			delete.setAppId(applicationCommunity.getAppId());
			delete.setCommunityId(applicationCommunity.getCommunityId());
			delete.setStatus(applicationCommunity.getStatus());
			delete.setSecurityLevel(applicationCommunity.getSecurityLevel());
			delete.setCreatorId(applicationCommunity.getCreatorId());
			delete.setCreateDate(applicationCommunity.getCreateDate());
			delete.setUpdaterId(applicationCommunity.getUpdaterId());
			delete.setUpdateDate(applicationCommunity.getUpdateDate());
			deleteAccessor.merge(delete);
			accessor.delete(applicationCommunity);
		}
	}
	
	/**
	 * Attachment rows of every type and source are archived; the attachment files are not touched
	 * here.
	 */
	private void deleteApplicationAttachment(long appId) {
		ApplicationAttachmentAccessor accessor = new ApplicationAttachmentAccessor();
		DeleteApplicationAttachmentAccessor deleteAccessor = new DeleteApplicationAttachmentAccessor();
		List<ApplicationAttachment> applicationAttachmentList = 
				accessor.findAttachmentsByApplicationId(appId);
		for (ApplicationAttachment applicationAttachment : applicationAttachmentList) {
			DeleteApplicationAttachment delete = new DeleteApplicationAttachment();
			delete.setId(applicationAttachment.getId());
			delete.setAppId(applicationAttachment.getAppId());
			delete.setUrl(applicationAttachment.getUrl());
			delete.setAttachmentFileType(applicationAttachment.getAttachmentFileType());
			delete.setVersion(applicationAttachment.getVersion());
			delete.setAttachmentFileSource(applicationAttachment.getAttachmentFileSource());
			delete.setReferId(applicationAttachment.getReferId());
			deleteAccessor.merge(delete);
			accessor.delete(applicationAttachment);
		}
	}
	
	/**
	 * Archives and deletes each asset row together with its stored image data.
	 */
	private void deleteApplicationAsset(long appId) {
		ApplicationAssetAccessor accessor = new ApplicationAssetAccessor();
		DeleteApplicationAssetAccessor deleteAccessor = new DeleteApplicationAssetAccessor();
		List<ApplicationAsset> applicationAssetList = accessor.findByAppId(appId);
		for (ApplicationAsset applicationAsset : applicationAssetList) {
			DeleteApplicationAsset delete = new DeleteApplicationAsset();
			delete.setAppId(applicationAsset.getAppId());
			delete.setFileName(applicationAsset.getFileName());
			delete.setImage(applicationAsset.getImage());
			deleteAccessor.merge(delete);
			accessor.delete(applicationAsset);
		}
	}
	
	/**
	 * Archives and deletes every name row, one per language.
	 */
	private void deleteApplicationNameList(long appId) {
		ApplicationNameAccessor accessor = new ApplicationNameAccessor();
		DeleteApplicationNameAccessor deleteAccessor = new DeleteApplicationNameAccessor();
		List<ApplicationName> applicationNameList = accessor.findByApplicationId(appId);
		for (ApplicationName applicationName : applicationNameList) {
			DeleteApplicationName delete = new DeleteApplicationName();
			delete.setAppId(applicationName.getAppId());
			delete.setName(applicationName.getName());
			delete.setLangCode(applicationName.getLangCode());
			delete.setCreateDate(applicationName.getCreateDate());
			delete.setUpdateDate(applicationName.getUpdateDate());
			delete.setDeleteFlag(applicationName.getDeleteFlag());
			deleteAccessor.merge(delete);
			accessor.delete(applicationName);
		}
	}
	
	/**
	 * The tag links are removed, but the usage counters of the tags themselves are not lowered
	 * here.
	 */
	private void deleteApplicationAppTag(long appId) {
		ApplicationAppTagAccessor accessor = new ApplicationAppTagAccessor();
		DeleteApplicationAppTagAccessor deleteAccessor = new DeleteApplicationAppTagAccessor();
		List<ApplicationAppTag> applicationAppTagList = accessor.findByApplicationId(appId);
		for (ApplicationAppTag applicationAppTag : applicationAppTagList) {
			DeleteApplicationAppTag delete = new DeleteApplicationAppTag();
			delete.setAppId(applicationAppTag.getAppId());
			delete.setTagId(applicationAppTag.getTagId());
			delete.setSecurityLevel(applicationAppTag.getSecurityLevel());
			delete.setUpdateDate(applicationAppTag.getUpdateDate());
			deleteAccessor.merge(delete);
			accessor.delete(applicationAppTag);
		}
	}
	
	/** get the content of css file */
	public InputStream getCssFileContent(long appId) {
		
		// Returns an open stream of the CSS file, or null when opening failed; the caller owns and
		// must close it.
		AppFile cssFile = AppFileAccessor.getAppFile(appId,
				UserFileType.CSS.getFileName(), AppFileType.USER);

		return getAppFileStream(cssFile);
	}

	/** get the content of js file */
	public InputStream getJsFileContent(long appId) {

		// Returns an open stream of the JS file, or null when opening failed; the caller owns and
		// must close it.
		AppFile jsFile = AppFileAccessor.getAppFile(appId,
				UserFileType.JS.getFileName(), AppFileType.USER);

		return getAppFileStream(jsFile);
	}

	/** get the content of the result snapshot file */
	public InputStream getSnapshotFileContent(long appId) {

		// The snapshot lives under the RESULT file type, unlike the code files, which are USER
		// files.
		AppFile snapshotFile = AppFileAccessor.getAppFile(appId,
				UserFileType.RESULT.getFileName(), AppFileType.RESULT);

		return getAppFileStream(snapshotFile);
	}

	/**
	 * merge application row into database and update its statistics
	 */
	private Application mergeApplication(Application application) {

		// Every counter change in this class goes through here, so merging and recomputing the
		// statistics and rating happen together.
		ApplicationAccessor accessor = new ApplicationAccessor();
		Application mApplication = accessor.merge(application);

		AppStatisticManager.mergeApp(mApplication.getId());
		AppStatisticManager.rateApp(mApplication.getId());

		return mApplication;
	}

	private String getApplicationRunHtml(long appId, AppFile htmlFile) {

		// Renders the standalone HTML of the downloaded zip; a missing application or an
		// IOException gives an empty string.
		try {
			ApplicationAccessor accessor = new ApplicationAccessor();
			Application application = accessor.findById(appId);

			if(application == null) return "";
			
			List<LinkAttachmentFile> cssLinkAttachmentFiles = fileLogic
					.getAttachmentFileList(appId, AttachmentFileType.CSS);

			List<LinkAttachmentFile> jsLinkAttachmentFiles = fileLogic
					.getAttachmentFileList(appId, AttachmentFileType.JS);

			List<LinkApplicationWorkFile> linkWorkFileList = getLinkWorkFileList(application.getId());

			LinkVelocity linkVelocity = null;
			// Template choice follows the trimmed API version, so " 2.0 " counts as "2.0"; only
			// the v2 template receives the API and system URLs.
			if (application.getApiVersion().trim().equals("1.0")) {
				linkVelocity = new LinkVelocity("index_html_v1.vm");
				
			} else if (application.getApiVersion().trim().equals("2.0")) {
				linkVelocity = new LinkVelocity("index_html_v2.vm");
				linkVelocity.addContext("apiUrl", SystemProperties.getInstance().getApiUri());
				linkVelocity.addContext("systemUrl", SystemProperties.getInstance().getSystemUrl());
			}

			LinkApplication linkApplication = getBaseLinkApplicationByApplication(application);
			
			LinkDownloadHtmlData data = new LinkDownloadHtmlData();
			data.setTitle(linkApplication.getName());
			data.setSystemDomain(SystemProperties.getInstance().getSystemDomain());
			data.setApplicationUrl(SystemProperties.getInstance().getSystemUrl() + "app/" + linkApplication.getAppId().getFormalId());
			data.setUserUrl(SystemProperties.getInstance().getSystemUrl() + "user/" + linkApplication.getCreater().getAccount());
			data.setHtmlContent(LinkCommonStreamUtils.inputStreamToString(htmlFile.open()));
			data.setCssAttachmentList(cssLinkAttachmentFiles);
			data.setJsAttachmentList(jsLinkAttachmentFiles);
			data.setWorkFileList(linkWorkFileList);
			data.setLicense(linkApplication.getLicense());
			data.setCreater(linkApplication.getCreater());
			linkVelocity.addContext("data", data);
			
			// The template is always told that no work file exists, whatever linked work files the
			// data carries.
			linkVelocity.addContext("workFileExist", false);
			
			return linkVelocity.getText();
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
			return "";
		}
	}

	/**
	 * Only selected work file links are included; each gets the LIMITED-work security key and the
	 * work name.
	 */
	private List<LinkApplicationWorkFile> getLinkWorkFileList(long appId) {
		ApplicationWorkFileAccessor workFileAccessor = new ApplicationWorkFileAccessor();
		List<ApplicationWorkFile> workFileList = workFileAccessor
				.getWorkFileListByAppId(appId);

		List<LinkApplicationWorkFile> linkWorkFileList = new ArrayList<LinkApplicationWorkFile>();
		for (ApplicationWorkFile workFile : workFileList) {
			if (workFile.isSelectFlag()) {
				LinkApplicationWorkFile file = new LinkApplicationWorkFile(
						new AppId(appId), new WorkId(workFile.getWorkId()));
				file.setFileName(workFile.getFileName());
				file.setSelectFlag(workFile.isSelectFlag());
				file.setTag(workFile.getTag());
				file.setSecurityKey(getSecurityKeyByWorkId(workFile.getWorkId()));
				file.setWorkName(multiLangLogic.getWorkNameByWorkId(workFile
						.getWorkId()));
				linkWorkFileList.add(file);
			}
		}
		return linkWorkFileList;
	}

	/**
	 * Only works at the LIMITED level get a key, made by encrypting the formal work id with the
	 * configured secret key; public works, other levels and missing works give null.
	 */
	private String getSecurityKeyByWorkId(long workId) {
		WorkAccessor workAccessor = new WorkAccessor();
		Work work = workAccessor.findById(workId);
		if (work != null
				&& SecurityLevel.getLevel(work.getSecurityLevel()).equals(
						SecurityLevel.LIMITED)) {

			WorkId workIdObj = new WorkId(workId);
			return LinkCommonCryptoUtils.encrypt(workIdObj.getFormalId(),
					SystemProperties.getInstance().getSecretKey());

		}
		return null;
	}

	/**
	 * Reads the whole file into a string and closes the stream in every case; a failure is logged
	 * and gives an empty string.
	 */
	private String getAppFileContent(AppFile appFile) {
		String content = "";
		InputStream is = null;
		try {
			is = appFile.open();
			content = LinkCommonStreamUtils.inputStreamToString(is);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LOGGER.error(e.getMessage(), e);
				}
			}
		}

		return content;
	}

	/**
	 * Opens the stream without closing it, so the stream passes to the caller; a failure is logged
	 * and gives null.
	 */
	private InputStream getAppFileStream(AppFile appFile) {
		InputStream is = null;

		try {
			is = appFile.open();
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

		return is;
	}

	/** increase run count for the given applications and their creators */
	public void updateApplicationAndCreatorRunCount(long appId) {
		// Increments the stored run count of the application and of its creator; an unknown id
		// changes nothing.
		ApplicationAccessor accessor = new ApplicationAccessor();
		Application application = accessor.findById(appId);
		if (application != null) {

			// update run count for application
			int runCount = application.getRunCount();
			// The increment is read, raised and written back, and mergeApplication then refreshes
			// the statistics and rating.
			application.setRunCount(runCount + 1);
			mergeApplication(application);

			// update run count for the corresponding creator
			updateApplicationCreatorRunCount(application.getCreatorId());
		}

	}

	/**
	 * 
	 * @param appId
	 *            , the application who's preference will be changed
	 * @param loginUserId
	 *            , the user who's operation triggers the preference change
	 * @param method
	 *            , increase or decrease (PreferenceMethod)
	 * @param type
	 *            , like unlike none (PreferenceType)
	 */
	public void updateApplicationPreferenceCount(long appId, long loginUserId,
			String method, String type) {
		// Adjusts like and unlike counters from the user's previous preference, then stores or
		// removes that preference. Example: no prior row and LIKE INCREASE gives like +1 and
		// stores LIKE; a prior UNLIKE with LIKE INCREASE gives like +1 and unlike -1; a prior LIKE
		// with LIKE DECREASE gives like -1 and deletes the row.
		ApplicationAccessor accessor = new ApplicationAccessor();
		ApplicationPreferenceAccessor preferenceAccessor = new ApplicationPreferenceAccessor();

		Application application = accessor.findById(appId);
		if (application != null) {

			PreferenceMethod oMethod = PreferenceMethod.getValue(method);
			PreferenceType oType = PreferenceType.getValue(type);

			int likeCount = application.getLikeCount();
			int unlikeCount = application.getUnlikeCount();

			ApplicationPreference preference = preferenceAccessor.findByUserId(
					appId, loginUserId);

			// The previous preference is read before anything is written, because the merge or
			// delete at the end overwrites the state the counter deltas depend on.
			boolean isAlreadyLike = isAlreadyLike(preference);
			boolean isAlreadyUnlike = isAlreadyUnlike(preference);

			likeCount += incrementLikeCount(oType, oMethod, isAlreadyLike,
					isAlreadyUnlike);

			unlikeCount += incrementUnlikeCount(oType, oMethod, isAlreadyLike,
					isAlreadyUnlike);

			application.setLikeCount(likeCount);
			application.setUnlikeCount(unlikeCount);
			mergeApplication(application);

			// merge DB
			if (PreferenceMethod.INCREASE == oMethod) {
				mergeUserApplicationPreference(appId, loginUserId, type);
			} else if (PreferenceMethod.DECREASE == oMethod) {
				deleteUserApplicationPreference(appId, loginUserId);
			}

		}

	}

	/**
	 * Returns the change to the like counter, -1, 0 or 1. A LIKE increase adds 1 unless already
	 * liked; an UNLIKE increase takes back an existing like.
	 */
	private int incrementLikeCount(PreferenceType oType,
			PreferenceMethod oMethod, boolean isAlreadyLike,
			boolean isAlreadyUnlike) {
		int likeCount = 0;
		if (PreferenceType.LIKE == oType) {
			if (PreferenceMethod.INCREASE == oMethod && !isAlreadyLike) {
				likeCount++;
			} else if (PreferenceMethod.DECREASE == oMethod && !isAlreadyUnlike) {
				likeCount--;
			}
		} else if (PreferenceType.UNLIKE == oType) {
			if (PreferenceMethod.INCREASE == oMethod && isAlreadyLike) {
				likeCount--;
			}
		}

		return likeCount;
	}

	/**
	 * Mirror of the like delta for the unlike counter: an UNLIKE increase adds 1 unless already
	 * unliked, and a LIKE increase takes back an existing unlike.
	 */
	private int incrementUnlikeCount(PreferenceType oType,
			PreferenceMethod oMethod, boolean isAlreadyLike,
			boolean isAlreadyUnlike) {
		int unlikeCount = 0;
		if (PreferenceType.LIKE == oType) {
			if (PreferenceMethod.INCREASE == oMethod && isAlreadyUnlike) {
				unlikeCount--;
			}
		} else if (PreferenceType.UNLIKE == oType) {
			if (PreferenceMethod.INCREASE == oMethod && !isAlreadyUnlike) {
				unlikeCount++;
			} else if (PreferenceMethod.DECREASE == oMethod && !isAlreadyLike) {
				unlikeCount--;
			}
		}
		return unlikeCount;
	}

	/**
	 * A missing preference counts as neither liked nor unliked.
	 */
	private boolean isAlreadyLike(ApplicationPreference preference) {
		return preference != null && PreferenceType.LIKE == preference.getType();
	}

	private boolean isAlreadyUnlike(ApplicationPreference preference) {
		return preference != null
				&& PreferenceType.UNLIKE == preference.getType();
	}

	/**
	 * Upserts the user's preference row: a new row gets the application, user and creation time,
	 * and every call sets the update time and type.
	 */
	private void mergeUserApplicationPreference(long appId, long loginUserId,
			String typeStr) {
		ApplicationPreferenceAccessor preferenceAccessor = new ApplicationPreferenceAccessor();

		ApplicationPreference preference = preferenceAccessor.findByUserId(
				appId, loginUserId);

		Calendar cal = Calendar.getInstance();

		if (preference == null) {
			// new record
			preference = new ApplicationPreference();

			// Goes through the overridable accessor factory, so subclasses can supply another
			// accessor.
			Application app = getApplicationAccesor().findById(appId);
			User user = UserLogic.getUserById(loginUserId);

			preference.setApp(app);
			preference.setUser(user);
			preference.setCreateDate(cal.getTime());
		}

		preference.setUpdateDate(cal.getTime());
		preference.setType(PreferenceType.getValue(typeStr));
		preferenceAccessor.merge(preference);

	}

	/**
	 * Deletes the user's preference row if there is one; otherwise nothing happens.
	 */
	private void deleteUserApplicationPreference(long appId, long loginUserId) {
		ApplicationPreferenceAccessor preferenceAccessor = new ApplicationPreferenceAccessor();

		ApplicationPreference preference = preferenceAccessor.findByUserId(
				appId, loginUserId);
		if (preference != null) {
			preferenceAccessor.delete(preference);
		}

	}

	/** Get the base64 string for the given asset image file name */
	public String getAssetImageBase64ByFileName(String fileName) {
		return applicationAssetLogic.getAssetImageBase64ByFileName(fileName);
	}

	/** Get the appFile data object by its file name */
	public AppFile getAppFileByFileName(String fileName) {
		return applicationAssetLogic.getAppFileByFileName(fileName);
	}

	/**
	 * True when the parent's latest patch of the given type was created after the given update
	 * date. For example, a fork updated at t1 and a parent JS patch created at a later t2 compare
	 * below zero, giving true. No patch or a null date gives false.
	 */
	public boolean isForkApplicationVersionUpdated(long forkId,
			Date appUpdateDate, UserFileType type) {
		ApplicationPatchAccessor patchAccessor = new ApplicationPatchAccessor();
		ApplicationPatch latestPatchVersion = patchAccessor
				.findLatestApplicationPatchByType(forkId, type.toString());
		if (latestPatchVersion != null && appUpdateDate != null) {
			return appUpdateDate.compareTo(latestPatchVersion.getCreateDate()) < 0;
		} else {
			return false;
		}
	}
	
	public List<LinkApplication> getForkedApplicationList(long appId, SortOption option,
			Index index) {
		return getForkedApplicationList(appId, null, option, index);
	}

	public List<LinkApplication> getForkedApplicationList(long appId, Long creatorId, SortOption option,
			Index index) {
		// Forks of the application, sorted on the chosen field with the two other sort fields as
		// tie-breakers, optionally limited to one creator.
		ApplicationAccessor accessor = new ApplicationAccessor();
		Map<String, SortOrder> optionMap = getApplicationSortOptionMap(option,
				SortOrder.DESCENDING);
		List<Application> applications = accessor.getForkedApplicationListById(
				appId,creatorId, optionMap, index);

		return getLinkApplicationListByApplicationList(applications);

	}

	public List<LinkApplication> getAssociatedApplication(long appId,
			SortOption option, Index index) {
		return getAssociatedApplication(appId, null, option, index);
	}
	
	public List<LinkApplication> getAssociatedApplication(long appId,
			Long creatorId, SortOption option, Index index) {
		// Finds public applications that use any work linked to this application: distinct work
		// ids are collected, the ids of all applications using them are read, and those are loaded
		// with the paging index and optional creator.
		ApplicationAccessor accessor = new ApplicationAccessor();
		ApplicationWorkFileAccessor applicationWorkFileAccessor = new ApplicationWorkFileAccessor();

		List<ApplicationWorkFile> applicationWorkFileList = applicationWorkFileAccessor
				.getWorkFileListByAppId(appId);
		Set<Long> workIdList = new HashSet<Long>();
		for (ApplicationWorkFile applicationWorkFile : applicationWorkFileList) {
			workIdList.add(applicationWorkFile.getWorkId());
		}

		// The id lookup uses a default Index, so paging is applied only when the applications are
		// loaded.
		List<Long> appIdList = applicationWorkFileAccessor
				.getApplicationIdListByWorkIdList(
						new ArrayList<Long>(workIdList), new Index());

		List<Application> applications = accessor.findCollaboratedApplications(appIdList, creatorId, 
				SecurityLevel.PUBLIC.getValue(), index);

		return getLinkApplicationListByApplicationList(applications);
	}
	
	/**
	 * Returns the application's own stored image, or an empty string when none is stored; no
	 * parent or work fallback here.
	 */
	protected String getApplicationImageBase64ByAppId(long appId){
		ApplicationImageAccessor applicationImageAccessor = new ApplicationImageAccessor();
		ApplicationImage applicationImage = applicationImageAccessor.findByAppId(appId);
		if(applicationImage != null){
			return applicationImage.getImage();
		}
		return "";
	}
	
	/**
	 * Counts how many fork steps up the nearest stored image is, capped at 2. Example: A has no
	 * image and its parent B none, so A gives 1 at B, then 2 at B's parent, returned without
	 * checking it. An application with its own image gives its starting count; with no image and
	 * no parent (fork id 0) the count stops too.
	 */
	public int countImageFromWhichLevel(long appId, int count) {
		if (count == 2)
			return count;

		String base64 = getApplicationImageBase64ByAppId(appId);
		
		if (StringUtils.isNotBlank(base64))
			return count;
		
		ApplicationAccessor applicationAccessor = new ApplicationAccessor();
		Application application = applicationAccessor.findById(appId);

		if (application != null && application.getForkId() != 0) {
			
			long forkId = application.getForkId();
			count += 1;
			return countImageFromWhichLevel(forkId, count);
			
		} else {
			return count;
		}
	}
	
	/**
	 * Uses the own image, else the fork chain or work image. When both sides are smaller than the
	 * default size, the image is resized and stored under this application's id, so an inherited
	 * image becomes its own on the first call.
	 */
	public String getBase64ImageForApplication(long appId) {
		String base64 = getApplicationImageBase64ByAppId(appId);
		if(StringUtils.isBlank(base64)) {
			base64 = getForkedApplicationBase64Image(appId);
		}
		try {
			Dimension d = ThumbNail.getDimensionByImageString(base64);
			if(d.getWidth() < Constant.DEFAULT_APPLICATION_IMAGE_SIZE && d.getHeight() < Constant.DEFAULT_APPLICATION_IMAGE_SIZE) {
				base64 = ThumbNail.getResizedImageString(base64, Constant.DEFAULT_APPLICATION_IMAGE_SIZE);
				ApplicationImageAccessor applicationImageAccessor = new ApplicationImageAccessor();
				applicationImageAccessor.merge(appId, base64);
			}
		} catch (ImageNotFoundException e) {
			LOGGER.warn(e.getMessage());
		}
		return base64;
	}
	
	/**
	 * Walks up the fork chain until a parent has an image; the appId != forkId test stops an
	 * application that names itself as parent. An application with no parent falls back to the
	 * image of the work in its first work file link, or an empty string.
	 */
	private String getForkedApplicationBase64Image(long appId) {
		
		ApplicationAccessor applicationAccessor = new ApplicationAccessor();
		Application application = applicationAccessor.findById(appId);
		
		String base64 = "";
		if (application != null && application.getForkId() != 0) {
			long forkId = application.getForkId();
			base64 = getApplicationImageBase64ByAppId(forkId);
			if(StringUtils.isBlank(base64) && appId != forkId) {
				//if the fork app of this application also doesn't have a image, then keep searching for the forked id
				return getForkedApplicationBase64Image(forkId);
			}
		} else {
			
			ApplicationWorkFileAccessor workFileAccessor = new ApplicationWorkFileAccessor();
			List<ApplicationWorkFile> workFileList = workFileAccessor
					.getWorkFileListByAppId(appId);

			if (!workFileList.isEmpty()) {
				
				ApplicationWorkFile applicationWorkFile = workFileList.get(0);
				
				long workId = applicationWorkFile.getWorkId();
				base64 = getWorkImageById(workId);
			}
		}

		return base64;
		
	}
	
	/**
	 * Returns the stored work image, or an empty string when the work has none.
	 */
	private String getWorkImageById(long workId) {
		WorkImageAccessor workImageAccessor = new WorkImageAccessor();
		WorkImage workImage = workImageAccessor.findByWorkId(workId);
		if(workImage != null){
			return workImage.getImage();
		}
		return "";
	}

	// Capturing an application image is not implemented.
	private void captureApplicationImage(LinkApplication linkApplication) {
		
	} 
	
	// Update runCount of creator when runCount increment of application.
	private void updateApplicationCreatorRunCount(long creatorId) {
		// Adds one to the creator's run count; an unknown creator is skipped.
		UserAccessor accessor = new UserAccessor();
		User user = accessor.findByUserId(creatorId);
		if (user != null) {
			int runCount = user.getRunCount();
			user.setRunCount(runCount + 1);
			accessor.merge(user);
		}
	}
	
	/** merge the application image */
	private void mergeApplicationImage(long appId, File file) {

		// Stores a thumbnail at the default size; on ImageNotFoundException the error is logged
		// and the stored image is left unchanged.
		try {
			String imgBase64String = ThumbNail.getBase64(file, Constant.DEFAULT_APPLICATION_IMAGE_SIZE);
			ApplicationImageAccessor applicationImageAccessor = new ApplicationImageAccessor();
			applicationImageAccessor.merge(appId, imgBase64String);
		} catch (ImageNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}
	
	/** Read the files of the works the application uses  */
	private List<LinkApplicationWorkFile> getApplicationWorkFileList(long appId, Long userId, String domainId) {
		// Three passes: the application's links give the distinct works the user may see, the
		// selected "workId-file" keys and tags by file name; then up to 1000 files, details and
		// name are loaded per allowed work; then one entry per distinct "workId-baseName".
		// Example: link work 12, file "sales", selected; work 12 holds "sales.csv", "sales.json"
		// and "cost.csv", giving "sales" selected and "cost" not.
		ApplicationWorkFileAccessor applicationWorkFileAccessor = new ApplicationWorkFileAccessor();
		WorkFileAccessor workFileAccessor = new WorkFileAccessor();		

		List<ApplicationWorkFile> applicationWorkFileList = applicationWorkFileAccessor
				.getWorkFileListByAppId(appId);
		List<Long> workIdList = new ArrayList<Long>();
		List<String> workFileNameList = new ArrayList<String>();
		Map<String, String> tagMap = new HashMap<String, String>();
		for (ApplicationWorkFile applicationWorkFile : applicationWorkFileList) {
			long workId = applicationWorkFile.getWorkId();
			// Works the user may not see are dropped entirely, so their selected files do not
			// appear in the result.
			boolean isAuthorizedWork = workLogic.isAuthorizedWork(workId, userId, domainId);
			if (!workIdList.contains(applicationWorkFile.getWorkId()) && isAuthorizedWork) {
				workIdList.add(applicationWorkFile.getWorkId());
			}
			if (applicationWorkFile.isSelectFlag()) {
				workFileNameList.add(applicationWorkFile.getWorkId() + "-"
						+ applicationWorkFile.getFileName());
			}
			tagMap.put(applicationWorkFile.getFileName(),
					applicationWorkFile.getTag());
		}
		
		Map<Long,String> workNameMap = new HashMap<Long, String>();
		Map<Long, LinkWork> workMap = new HashMap<Long, LinkWork>();
		List<WorkFile> workFileList = new ArrayList<WorkFile>();
		for (long workId : workIdList) {
			List<WorkFile> list = workFileAccessor.findByWorkId(workId, new Index(1000));
			workFileList.addAll(list);
			LinkWork linkWork = workLogic.getLinkWorkById(workId, domainId);
			workMap.put(workId, linkWork);
			String workName = multiLangLogic.getWorkNameByWorkId(workId);
			workNameMap.put(workId, workName);
		}

		List<LinkApplicationWorkFile> result = new ArrayList<LinkApplicationWorkFile>();
		List<String> resourceList = new ArrayList<String>();

		WorkUserAccessor workUserAccessor = new WorkUserAccessor();
		
		for (WorkFile workFile : workFileList) {
			String fileName = LinkCommonFileUtils.removeExtention(workFile
					.getResource());
			String resource = workFile.getWorkId() + "-" + fileName;
			if (!resourceList.contains(resource)) {
				resourceList.add(resource);

				long workId = workFile.getWorkId();
				LinkApplicationWorkFile file = new LinkApplicationWorkFile(
						new AppId(appId), new WorkId(workId));

				file.setWorkName(workNameMap.get(workId));
				
				LinkWork linkWork = workMap.get(workId);
				
				file.setCreator(linkWork.getCreator());
				
				List<WorkUser> workUserList = workUserAccessor.findByWorkId(workId);
				List<LinkUser> linkUserList = new ArrayList<LinkUser>();
				for(WorkUser workUser : workUserList){
					// The work's creator is left out of the collaborator list, which holds only
					// the other users linked to the work.
					if(linkWork.getCreator().getUserId() != workUser.getUser().getId()){
						linkUserList.add(UserLogic.getLinkUserById(workUser.getUser().getId()));
					}
				}
				file.setCollaborator(linkUserList);
				
				file.setUpdateDate(linkWork.getUpdateDate());
				file.setDownloadCount(linkWork.getDownloadCount());
				file.setAppCount(linkWork.getAppCount());
				file.setLevel(linkWork.getLevel());

				file.setFileName(fileName);
				file.setSecurityKey(getSecurityKeyByWorkId(workFile.getWorkId()));

				file.setSelectFlag(workFileNameList.contains(resource));

				file.setTag(tagMap.get(fileName));

				file.setDescription(multiLangLogic.getWorkDescriptionByWorkId(linkWork.getWorkId().getId()));

				result.add(file);
			}
		}

		return result;
	}
	
	/** Read the files of the given work, marking the given file names as selected  */
	private List<LinkApplicationWorkFile> getApplicationWorkFileList(Long appId, Long workId, 
			List<String> fileNames, String domainId) {
		
		// Lists one work's files by base name, selecting those named in fileNames; unlike the
		// link-based variant it sets no tags, collaborators or description and checks no
		// authorization.
		WorkFileAccessor workFileAccessor = new WorkFileAccessor();
		
		List<WorkFile> workFileList = workFileAccessor.findByWorkId(workId, new Index(1000));
		
		LinkWork linkWork = workLogic.getLinkWorkById(workId, domainId);
		
		List<LinkApplicationWorkFile> result = new ArrayList<LinkApplicationWorkFile>();
		List<String> resourceList = new ArrayList<String>();

		for (WorkFile workFile : workFileList) {
			String fileName = LinkCommonFileUtils.removeExtention(workFile
					.getResource());
			if (!resourceList.contains(fileName)) {
				resourceList.add(fileName);
				
				LinkApplicationWorkFile file = new LinkApplicationWorkFile(
						new AppId(appId), new WorkId(workId));

				file.setWorkName(multiLangLogic.getWorkNameByWorkId(workId));
				file.setCreator(linkWork.getCreator());
				file.setUpdateDate(linkWork.getUpdateDate());
				file.setDownloadCount(linkWork.getDownloadCount());
				file.setAppCount(linkWork.getAppCount());
				file.setLevel(linkWork.getLevel());

				file.setFileName(fileName);
				file.setSecurityKey(getSecurityKeyByWorkId(workFile.getWorkId()));

				file.setSelectFlag(fileNames.contains(fileName));
				
				result.add(file);
			}
		}
		
		return result;

	}
	
	private List<LinkApplication> getApplicationList(Long loginUserId,
			String tagName, SortOption option, SortOrder order, Index index) {

		// An empty tag lists by the sort map alone; a tag name is resolved first, and an unknown
		// tag gives an empty list.
		ApplicationAccessor accessor = new ApplicationAccessor();
		Map<String, SortOrder> optionMap = getApplicationSortOptionMap(option,
				order);
		
		List<Application> applicationList = new ArrayList<Application>();

		if (StringUtils.isEmpty(tagName)) {
			
			applicationList = accessor.getApplicationList(loginUserId,
					optionMap, index);
			
		} else {
			
			AppTag appTag = tagLogic.getTagByName(tagName);
			
			if (appTag != null) {
				// Paging applies to the tag links, and applications the accessor does not return
				// for this user are dropped afterwards, so a page can hold fewer entries than its
				// size.
				applicationList = getApplicationListByTagId(appTag.getId(),
						loginUserId, optionMap, index);
			}
		}

		return getLinkApplicationListByApplicationList(applicationList);
	}
	
	private List<LinkApplication> getLinkApplicationListByApplicationList(
			List<Application> applicationList) {
		// Builds the list view: base fields, the application's own image only and its update date.
		List<LinkApplication> result = new ArrayList<LinkApplication>();
		for (Application application : applicationList) {
			LinkApplication linkApplication = getBaseLinkApplicationByApplication(application);
			linkApplication
					.setImageBase64(getApplicationImageBase64ByAppId(application
							.getId()));
			linkApplication.setUpdateDate(application.getUpdateDate());
			result.add(linkApplication);
		}

		return result;
	}
	
	private List<LinkApplication> getLinkApplicationListByApplicationSet(
			List<Application> applicationList) {
		// Builds the collaborator list view: base fields, the application's own image only and its
		// update date.
		List<LinkApplication> result = new ArrayList<LinkApplication>();
		for (Application application : applicationList) {
			LinkApplication linkApplication = getBaseLinkApplicationByApplication(application);
			linkApplication
					.setImageBase64(getApplicationImageBase64ByAppId(application
							.getId()));
			linkApplication.setUpdateDate(application.getUpdateDate());
			result.add(linkApplication);
		}

		return result;
	}

	/** get the sort option map for application selection */
	private Map<String, SortOrder> getApplicationSortOptionMap(
			SortOption option, SortOrder order) {

		// The LinkedHashMap keeps insertion order, so the chosen field sorts first and the other
		// two follow as tie-breakers, all in the same direction; e.g. DATE gives date, run count,
		// forked count. Any other option sorts on its own field only.
		Map<String, SortOrder> result = new LinkedHashMap<String, SortOrder>();

		result.put(option.getOption(), order);

		if (SortOption.RUN_COUNT == option) {
			result.put(SortOption.DATE.getOption(), order);
			result.put(SortOption.FORKED_COUNT.getOption(), order);
		} else if (SortOption.DATE == option) {
			result.put(SortOption.RUN_COUNT.getOption(), order);
			result.put(SortOption.FORKED_COUNT.getOption(), order);
		} else if (SortOption.FORKED_COUNT == option) {
			result.put(SortOption.RUN_COUNT.getOption(), order);
			result.put(SortOption.DATE.getOption(), order);
		}
		return result;
	}

	private String getForkAppName(String appName) {
		// The prefix check looks anywhere in the name, so "my forked:app" is also left unchanged.
		if (appName.contains("forked:")) {
			return appName;
		}
		return "forked:".concat(appName);
	}
	
	/**
	 * The fallback name is derived from the current time by CommonUtils.
	 */
	private String getDefaultAppName() {
		Calendar currentCal = Calendar.getInstance();
		Date currentDate = currentCal.getTime();
		return CommonUtils.getAppNameByDate(currentDate);
	}
	
	/**
	 * A null array gives an empty list; each id is mapped through PrimaryTag.getValueById.
	 */
	private List<PrimaryTag> getPrimaryTagListByIds(int[] primaryTagIds) {
		List<PrimaryTag> result = new ArrayList<PrimaryTag>();

		if (primaryTagIds != null) {
			for (int primaryTagId : primaryTagIds) {
				result.add(PrimaryTag.getValueById(primaryTagId));
			}
		}

		return result;
	}
	
	/** Update tag of application */
	private void updateApplicationTagList(Application application,
			String tagString, int[] primaryTagIds) {

		// Diffs tags. The comma-separated names plus primary tag labels resolve to tags; new links
		// raise a tag's counter, existing ones are kept, and links left over are deleted with
		// their counter lowered. Example: stored {1,2}, submitted {2,3}: 3 is linked (+1), 2 kept,
		// 1 removed (-1). Every touched tag is merged in one batch at the end.
		long appId = application.getId();
		String securityLevel = application.getSecurityLevel();
		// The counter updates are attributed to the session's login user, so a logged-in user is
		// required here.
		SessionUser loginUser = CommonUtilAccessor.getLoginLogic()
				.getLoginUser();

		// add new items or keep the existing items
		Calendar cal = Calendar.getInstance();

		// avoid to use prohibitted chars in xml .e.g:'<'
		tagString = LinkCommonStringUtils.scapeInvalidXMLChars(tagString);

		List<String> tagNameList = new ArrayList<String>(
				Arrays.asList(tagString.split(",")));

		List<PrimaryTag> primaryTags = getPrimaryTagListByIds(primaryTagIds);

		for (PrimaryTag primaryTag : primaryTags) {
			tagNameList.add(primaryTag.getLabel());
		}

		Map<Long, AppTag> appTagMap = tagLogic
				.getAppTagMapByNameList(tagNameList);

		Map<Long, ApplicationAppTag> currentApplicationTagMap = getApplicationAppTagMapByAppId(appId);

		List<ApplicationAppTag> mergeList = new ArrayList<ApplicationAppTag>();
		List<AppTag> mergeAppTagList = new ArrayList<AppTag>();

		for (long appTagId : appTagMap.keySet()) {
			ApplicationAppTag entity = currentApplicationTagMap
					.get(appTagId);
			if (entity == null) {
				// add a link to tag
				entity = new ApplicationAppTag();
				entity.setAppId(appId);
				entity.setTagId(appTagId);
				AppTag appTag = tagLogic.addCount(appTagMap.get(appTagId), loginUser.getId(), cal.getTime());
				mergeAppTagList.add(appTag);
			} else {
				// already exists
				currentApplicationTagMap.remove(appTagId);
			}
			// Kept and new links both get the application's update date and security level, so tag
			// listings follow visibility changes.
			entity.setUpdateDate(new Date(application.getUpdateDate().getTime()));
			entity.setSecurityLevel(securityLevel);
			mergeList.add(entity);
		}
		
		// merge these entities
		ApplicationAppTagAccessor applicationAppTagAccessor = new ApplicationAppTagAccessor();
		for (ApplicationAppTag mergeTag : mergeList) {
			applicationAppTagAccessor.merge(mergeTag);
		}

		for (long appTagId : currentApplicationTagMap.keySet()) {
			
			AppTag appTag = tagLogic.subCount(appTagId, loginUser.getId(), cal.getTime());
			mergeAppTagList.add(appTag);
			
			ApplicationAppTag tag = currentApplicationTagMap.get(appTagId);
			applicationAppTagAccessor.delete(tag);
			
		}
		
		tagLogic.mergeAppTagList(mergeAppTagList);

	}
	
	/** Update website url of application */
	private void updateApplicationWebsiteList(LinkApplication linkApp) {
		// Stored websites missing from the submitted list are deleted; submitted ones with text
		// are merged and blank ones deleted by their id.
		ApplicationWebsiteAccessor accessor = new ApplicationWebsiteAccessor();
		List<LinkAppWebsite> list = linkApp.getWebsiteList();
		List<LinkAppWebsite> oldList = getApplicationWebsiteList(linkApp.getAppId().getId());
		
		for(LinkAppWebsite oWebsite : oldList){
			if(!list.contains(oWebsite)){
				accessor.deleteById(oWebsite.getId());
			}
		}
		
		for(LinkAppWebsite lWebsite : list){
			if(lWebsite != null){
				if(StringUtils.isNotBlank(lWebsite.getWebsite())){
					accessor.merge(getApplicationWebsiteByLinkAppWebsite(lWebsite));
				} else {
					accessor.deleteById(lWebsite.getId());
				}
			}
		}
	}

	private void updateApplicationCollaborators(Application oriRef,
			List<LinkUser> collaborators, long loginUserId) {
		// Existing links are kept when a submitted user with the same id is not flagged "D"; that
		// entry is removed from the caller's list, so the second loop only adds links for entries
		// left over. Unmatched existing links are removed.
		ApplicationAccessor accessor = new ApplicationAccessor();
		boolean isFound = false;
		Set<ApplicationUser> appUsers = oriRef.getApplicationUsers();
		if (appUsers != null) {
			Iterator<ApplicationUser> appUserItr = appUsers.iterator();
			while (appUserItr.hasNext()) {
				User appUser = appUserItr.next().getUser();
				isFound = false;
				if (collaborators != null) {
					Iterator<LinkUser> linkUserItr = collaborators.iterator();
					while (linkUserItr.hasNext()) {
						LinkUser linkUser = linkUserItr.next();
						if (linkUser != null) {
							if (appUser.getId() == linkUser.getUserId()) {
								if (!linkUser.getDeleteFlag()
										.equalsIgnoreCase("D")) {
									isFound = true;
									linkUserItr.remove();
									break;
								}
							}
						}
					}
				} else {
					isFound = false;
				}
				if (!isFound) {
					appUserItr.remove();
				}
			}
		} else {
			// With no link set, a new ordered set is attached to the entity so new links can be
			// added to it.
			appUsers = new LinkedHashSet<ApplicationUser>();
			oriRef.setApplicationUsers(appUsers);

		}
		if (collaborators != null) {
			for (LinkUser linkUser : collaborators) {
				if (linkUser != null) {
					// New links are resolved by account, not by id; accounts with no user are
					// skipped.
					User user = UserLogic.getUserByAccount(linkUser
							.getAccount());
					if (user != null) {
						ApplicationUser appUser = new ApplicationUser();
						appUser.setApplication(oriRef);
						appUser.setUser(user);
						appUser.setCreatedDate(new Date());
						appUser.setCreatedUserId(loginUserId);
						appUsers.add(appUser);

					}
				}
			}
		}
		if (appUsers.size() > 0) {
			accessor.merge(oriRef);
		}
	}
	
	/**
	 * Maps the application's stored tag links by tag id, which updateApplicationTagList uses to
	 * tell kept links from removed ones.
	 */
	private Map<Long, ApplicationAppTag> getApplicationAppTagMapByAppId(
			long appId) {
		Map<Long, ApplicationAppTag> result = new HashMap<Long, ApplicationAppTag>();
		ApplicationAppTagAccessor applicationAppTagAccessor = new ApplicationAppTagAccessor();
		List<ApplicationAppTag> applicationAppTagList = applicationAppTagAccessor
				.findByApplicationId(appId);
		for (ApplicationAppTag applicationAppTag : applicationAppTagList) {
			result.put(applicationAppTag.getTagId(), applicationAppTag);
		}
		return result;
	}
	
	/** update security level for related communities */
	private void updateApplicationCommunity(Application application) {

		// Pushes the application's security level to its community links through a CommunityLogic
		// created here rather than injected.
		if (application != null) {
			CommunityLogic communityLogic = new CommunityLogic();
			long appId = application.getId();
			SecurityLevel securityLevel = SecurityLevel
					.getLevel(application.getSecurityLevel());
			communityLogic.updateApplicationCommunitySecurityLevel(appId,
					securityLevel);
		}
	}
	
	/**
	 * Remove all existing name list of application and set new name list for
	 * application
	 * */
	private void updateApplicationNameList(Application application,
			List<LangValuePair> nameList) {
		
		// Replace-all: every stored name is deleted, then each non-blank submitted name is
		// inserted with invalid XML characters escaped and dates and delete flag copied from the
		// application. An empty list leaves no names, so readers fall back to a date-based name.
		ApplicationNameAccessor accessor = new ApplicationNameAccessor();
		accessor.deleteByApplicationId(application.getId());
		
		for (LangValuePair pair : nameList) {
			if(StringUtils.isNotBlank(pair.getValue())) {
				ApplicationName appName = new ApplicationName();
				appName.setAppId(application.getId());
				appName.setLangCode(pair.getLangCode());
				appName.setName(LinkCommonStringUtils.scapeInvalidXMLChars(pair.getValue()));
				appName.setCreateDate(application.getCreateDate());
				appName.setUpdateDate(application.getUpdateDate());
				appName.setDeleteFlag(application.getDeleteFlag());
				
				accessor.merge(appName);
			}
		}
	}
	
	/**
	 * Remove all existed WorkFiles and
	 * set WorkFile array list for application
	 * */
	private void updateApplicationWorkFileList(long appId,
			List<LinkApplicationWorkFile> workFileList) {
		
		// Replace-all: every stored link is deleted, then each submitted entry that has an
		// application id is inserted under appId with the current time; the per-work app counts
		// are then recomputed.
		ApplicationWorkFileAccessor accessor = new ApplicationWorkFileAccessor();
		Calendar cal = Calendar.getInstance();
		List<ApplicationWorkFile> currentFileList = accessor.getWorkFileListByAppId( appId);
		for (ApplicationWorkFile  currentWorkFile: currentFileList) {
			accessor.delete(currentWorkFile);
		}
		for (LinkApplicationWorkFile workFile :workFileList) {
			if(workFile != null && workFile.getAppId() != null) {
				ApplicationWorkFile applicationWorkFile = new ApplicationWorkFile();
				applicationWorkFile.setAppId(appId);
				applicationWorkFile.setWorkId(workFile.getWorkId().getId());
				applicationWorkFile.setFileName(workFile.getFileName());
				applicationWorkFile.setSelectFlag(workFile.isSelectFlag());
				applicationWorkFile.setTag(workFile.getTag());
				applicationWorkFile.setCreateDate(cal.getTime());
				accessor.merge(applicationWorkFile);
			}
		}
		AppStatisticManager.countApps(appId);
	}
	
	/**
	 * Remove all existing description list of application and set the new description list for
	 * application
	 * */
	private void updateApplicationDescriptionList(Application application,
			List<LangValuePair> descriptionList) {
		
		// Replace-all like the names: stored descriptions are deleted and each non-blank one
		// inserted, escaped, with the application's dates and delete flag.
		ApplicationDescriptionAccessor accessor = new ApplicationDescriptionAccessor();
		accessor.deleteByApplicationId(application.getId());
		
		for (LangValuePair pair : descriptionList) {
			if(StringUtils.isNotBlank(pair.getValue())) {
				ApplicationDescription appDescription = new ApplicationDescription();
				appDescription.setAppId(application.getId());
				appDescription.setLangCode(pair.getLangCode());
				appDescription.setDescription(LinkCommonStringUtils.scapeInvalidXMLChars(pair.getValue()));
				appDescription.setCreateDate(application.getCreateDate());
				appDescription.setUpdateDate(application.getUpdateDate());
				appDescription.setDeleteFlag(application.getDeleteFlag());
				
				accessor.merge(appDescription);
			}
			
		}
	}

	/**
	 * Returns one pair per stored name; with none, a warning is logged and a single pair in the
	 * preferred language with a date-based name is returned, so the list is never empty.
	 */
	public List<LangValuePair> getApplicationNameList(long appId) {
		List<LangValuePair> result = new ArrayList<LangValuePair>();
		
		ApplicationNameAccessor accessor = new ApplicationNameAccessor();
		List<ApplicationName> applicationNames = accessor.findByApplicationId(appId);
		
		if(applicationNames.isEmpty()){
			LOGGER.warn("name not found for app " + appId + " such appli should be fixed (Does it exists?) ");
			LangValuePair  pair = new LangValuePair();
			Language language = LinkActionContext.getPreferedLanguage();
			pair.setLangCode(language.getCode());
			pair.setValue(getDefaultAppName());
			result.add(pair);
		} else {
			for(ApplicationName name : applicationNames) {
				LangValuePair pair = new LangValuePair();
				pair.setLangCode(name.getLangCode());
				pair.setValue(name.getName());
				result.add(pair);
			}
		}

		return result;
	}
	
	/**
	 * With no stored description a single empty pair in the preferred language is returned, so
	 * callers always get at least one slot.
	 */
	protected List<LangValuePair> getApplicationDescriptionList(long appId) {
		List<LangValuePair> result = new ArrayList<LangValuePair>();
		
		ApplicationDescriptionAccessor accessor = new ApplicationDescriptionAccessor();
		List<ApplicationDescription> applicationDescriptions = accessor.findByApplicationId(appId);
		
		if(applicationDescriptions.isEmpty()){
			LangValuePair  pair = new LangValuePair();
			Language language = LinkActionContext.getPreferedLanguage();
			pair.setLangCode(language.getCode());
			pair.setValue("");
			result.add(pair);
		} else {
			for(ApplicationDescription description : applicationDescriptions) {
				LangValuePair pair = new LangValuePair();
				pair.setLangCode(description.getLangCode());
				pair.setValue(description.getDescription());
				result.add(pair);
			}
		}

		return result;
	}

	/**
	 * Looks up the licence type for the stored id and copies its name, label and URL into the
	 * view.
	 */
	protected LinkLicense getApplicationLicense(Application application) {
		int licenseId = application.getLicenseId();
		LicenseType type = LicenseType.getLicenseTypeById(licenseId);

		LinkLicense result = new LinkLicense();
		result.setId(licenseId);
		result.setName(type.getName());
		result.setLabel(type.getLabel());
		result.setUrl(type.getLicenseUrl());

		return result;
	}

	/**
	 * The parent is shown with base fields only, without descriptions, tags or its own parent.
	 */
	private LinkApplication getForkedLinkApplication(Application application) {
		return getBaseLinkApplicationByApplication(application);
	}

	/**
	 * Builds the full view, adds the login user's like or unlike, then adds work files and
	 * optionally the parent only when the view is available.
	 */
	private LinkApplication getLinkApplicationByAppId(long appId, boolean withfork, String domainId) {
		ApplicationAccessor accessor = new ApplicationAccessor();

		Long loginUserId = null;
		Application application = accessor.findById(appId);
		
		LinkApplication result = getLinkApplicationByApplication(application);

		if(CommonUtilAccessor
			.getLoginLogic().isUserLogin()) {
			loginUserId = CommonUtilAccessor
					.getLoginLogic().getLoginUser().getId();

			ApplicationPreferenceAccessor preferenceAccessor = new ApplicationPreferenceAccessor();
			ApplicationPreference preference = preferenceAccessor.findByUserId(
					appId, loginUserId);
			if (preference != null) {
				result.setPreference(getLinkPreferenceByApplicationPreference(preference));
			}
		}
		
		if(result.isAvailable()){
			List<LinkApplicationWorkFile> applicationWorkFileList = null;
			// For an anonymous visitor the login user id stays null, so only works visible without
			// a user are listed.
			applicationWorkFileList = getApplicationWorkFileList(appId, loginUserId, domainId);
			result.setApplicationWorkFileList(applicationWorkFileList);
			
			if(withfork){
				// A fork id of 0 means no parent, so the parent is loaded only for positive ids.
				if(application.getForkId() > 0){
					Application forkApplication = accessor.findById(application.getForkId());
					LinkApplication forkResult = getForkedLinkApplication(forkApplication);
					result.setForkApplication(forkResult);
				}
			}
		}
		
		return result;

	}

	/**
	 * Turns the preference row into its view, with ids for the application and user and the type
	 * as text.
	 */
	private LinkPreference getLinkPreferenceByApplicationPreference(
			ApplicationPreference preference) {
		LinkPreference result = new LinkPreference();

		result.setId(preference.getId());
		result.setAppId(new AppId(preference.getApp().getId()));
		result.setUserId(preference.getUser().getId());
		result.setCreateDate(preference.getCreateDate());
		result.setUpdateDate(preference.getUpdateDate());
		result.setType(preference.getType().toString());

		return result;
	}

	private LinkApplication getBaseLinkApplicationByApplication(
			Application application) {
		// A null application gives an empty LinkApplication. Otherwise scalar fields, creator and
		// updater users, fork id and the image level are copied; descriptions, tags and websites
		// are left to getLinkApplicationByApplication.
		LinkApplication result = new LinkApplication();
		if (application != null) {

			result.setAppId(Utils.getAppId(application.getId()));
			result.setNameList(getApplicationNameList(application.getId()));
			result.setLicense(getApplicationLicense(application));
			result.setOtherLicense(application.getOtherLicense());
			result.setInitialCost(application.getInitialCost());
			result.setAnnualCost(application.getAnnualCost());

			result.setSecurityLevel(application.getSecurityLevel());
			result.setApiVersion(application.getApiVersion());
			result.setRunCount(application.getRunCount());
			result.setForkedCount(application.getForkedCount());
			result.setLikeCount(application.getLikeCount());
			result.setUnlikeCount(application.getUnlikeCount());
			result.setPopularity(application.getPopularity());

			result.setCreateDate(application.getCreateDate());
			result.setCreater(UserLogic.getLinkUserById(application
					.getCreatorId()));

			result.setUpdateDate(application.getUpdateDate());
			result.setUpdator(UserLogic.getLinkUserById(application
					.getUpdaterId()));

			result.setForkId(Utils.getAppId(application.getForkId()));
			result.setDeleteFlag(application.getDeleteFlag());
			
			// The level starts at 0 and counts fork steps to the nearest image, capped at 2.
			result.setImageLevel(countImageFromWhichLevel(application.getId(), 0));

			result.setExternalHostedUrl(application.getCustomUrl());
		}
		return result;
	}

	private LinkApplication getLinkApplicationByApplication(
			Application application) {
		// Adds descriptions, tags, websites and collaborators to the base view, but only when the
		// base view is available.
		LinkApplication result = getBaseLinkApplicationByApplication(application);
		if(result.isAvailable()) {
			result.setDescriptionList(getApplicationDescriptionList(application.getId()));
			
			result.setUpdateDate(application.getUpdateDate());
			result.setUpdator(UserLogic.getLinkUserById(application
					.getUpdaterId()));

			setLinkApplicationTagList(application.getId(), result);
			result.setWebsiteList(getApplicationWebsiteList(application.getId()));
			result.setCollaborators(getApplicationCollaborators(application.getApplicationUsers()));
		}
		return result;
	}
	
	/**
	 * A null set gives an empty list; otherwise each link's user is converted in set order.
	 */
	private List<LinkUser> getApplicationCollaborators(Set<ApplicationUser> appUsers) {
		List<LinkUser> collaborators = new ArrayList<LinkUser>();
		if (appUsers != null) {
			for (ApplicationUser appUser : appUsers) {
				LinkUser linkUser = UserLogic.getLinkUserByUser(appUser
						.getUser());
				collaborators.add(linkUser);
			}
		}
		return collaborators;
	}
	
	/** get the tagString and primary tag list */
	protected void setLinkApplicationTagList(long appId,
			LinkApplication linkApplication) {
		// Reverses the tag save: tags whose name matches a PrimaryTag label become primary ids,
		// the rest are joined with commas. Example: a primary-label tag and "finance" give the tag
		// string "finance" and one primary id.
		List<String> tagNameList = new ArrayList<String>();
		List<PrimaryTag> primaryTagList = new ArrayList<PrimaryTag>();
		
		List<LinkAppTag> linkAppTagList = tagLogic.getLinkAppTagListByAppId(appId);
		for(LinkAppTag tag : linkAppTagList) {
			PrimaryTag primaryTag = PrimaryTag
					.getByLabel(tag.getName());
			if (primaryTag != null) {
				primaryTagList.add((primaryTag));
			} else {
				tagNameList.add(tag.getName());
			}
		}
		
		linkApplication.setTag(StringUtils.join(tagNameList, ","));
		
		int[] primaryTagIds = new int[primaryTagList.size()];
		for (int i = 0; i < primaryTagList.size(); i++) {
			primaryTagIds[i] = primaryTagList.get(i).getId();
		}
		linkApplication.setPrimaryTagIds(primaryTagIds);
		
		linkApplication.setTagList(linkAppTagList);
	}
	
	/**
	 * The query already asks for LIKE rows; the type is checked again and users not available are
	 * left out.
	 */
	protected List<LinkUser> getApplicationLikedUsers(long appId) {
		List<LinkUser> result = new ArrayList<LinkUser>();
		
		ApplicationPreferenceAccessor preferenceAccessor = new ApplicationPreferenceAccessor();
		List<ApplicationPreference> preferences = preferenceAccessor.findListByAppId(appId, PreferenceType.LIKE.getValue(), new Index());
		
		for (ApplicationPreference preference : preferences) {
			if (PreferenceType.LIKE == preference.getType()) {
				LinkUser linkUser = UserLogic.getLinkUserByUser(preference
						.getUser());
				
				if(linkUser.isAvailable()){
					result.add(linkUser);
				}
				
			}
		}
		return result;
	}
	
	/** Get website url list for application ID */
	protected List<LinkAppWebsite> getApplicationWebsiteList(long appId) {
		// Converts each stored website row; rows that convert to null are skipped.
		ApplicationWebsiteAccessor accessor = new ApplicationWebsiteAccessor();
		List<ApplicationWebsite> websiteList = accessor.findByAppId(appId);
		List<LinkAppWebsite> list = new ArrayList<LinkAppWebsite>();
		
		for(ApplicationWebsite aWebsite : websiteList){
			LinkAppWebsite lWebsite = getLinkAppWebsiteByApplicationWebsite(aWebsite);
			if(lWebsite != null)
				list.add(lWebsite);
		}
		return list;
	}
	
	/**
	 * A null row gives null; the application id is stored in its formal form.
	 */
	private LinkAppWebsite getLinkAppWebsiteByApplicationWebsite(ApplicationWebsite aWebsite) {
		if (aWebsite != null) {
			AppId appId = new AppId(aWebsite.getAppId());
			LinkAppWebsite lWebsite = new LinkAppWebsite();
			lWebsite.setId(aWebsite.getId());
			lWebsite.setAppId(appId.getFormalId());
			lWebsite.setWebsite(aWebsite.getWebsite());
			return lWebsite;
		}
		return null;
	}
	
	/**
	 * A null website gives null; the numeric application id is taken from the formal one.
	 */
	private ApplicationWebsite getApplicationWebsiteByLinkAppWebsite(LinkAppWebsite lWebsite) {
		if (lWebsite != null) {
			ApplicationWebsite aWebsite = new ApplicationWebsite();
			aWebsite.setId(lWebsite.getId());
			aWebsite.setAppId(lWebsite.getAppIdObj().getId());
			aWebsite.setWebsite(lWebsite.getWebsite());
			return aWebsite;
		}
		return null;
	}

	/**
	 * Pages over the tag's links and loads each application for the login user, skipping those not
	 * returned.
	 */
	private List<Application> getApplicationListByTagId(long tagId,
			Long loginUserId, Map<String, SortOrder> optionMap, Index index) {
		List<Application> result = new ArrayList<Application>();

		List<ApplicationAppTag> list = tagLogic
				.getApplicationAppTagListByTagId(tagId, index);

		ApplicationAccessor applicationAccessor = new ApplicationAccessor();
		for (ApplicationAppTag applicationAppTag : list) {
			Application application = applicationAccessor.getApplicationById(
					applicationAppTag.getAppId(), loginUserId);

			if (application != null) {
				result.add(application);
			}
		}
		
		return result;
	}

	// Recount forkedCount of the source application.
	private void updateForkedCount(AppId appId) {
		// The parent's counter is recomputed from the stored rows rather than incremented, so
		// repeated calls give the same number; mergeApplication then refreshes statistics.
		ApplicationAccessor accessor = new ApplicationAccessor();
		int numOfForkingWork = accessor.countForkingWork(appId.getId());
		Application app = accessor.findById(appId.getId());
		app.setForkedCount(numOfForkingWork);
		mergeApplication(app);
	}
	
	/**
	 * Public applications are open to anyone; others only to their creator or a linked
	 * collaborator, and an anonymous user gets false.
	 */
	public boolean checkAllowedAccess(AppId appId, SessionUser user) {
		ApplicationAccessor accessor = new ApplicationAccessor();
		Application application = accessor.findById(appId.getId());
		if (application.getSecurityLevel().equals(SecurityLevel.PUBLIC.getValue())) {
			return true;
		} else {
			if (user != null && application.getCreatorId() == user.getId()) {
				return true;
			} else if(user != null) {
				Set<ApplicationUser> appUsers = application.getApplicationUsers();
				if(appUsers == null){
					return false;
				} else {
					for(ApplicationUser appUser : appUsers){
						if(appUser.getUser().getId() == user.getId()){
							return true;
						}
					}
				}
				return false;
			} else {
				return false;
			}
		}
	}
	
	/** get application list from preference table for user */
	private List<LinkApplication> getPreferApplicationList(long userId,
			SortOption sortOption, SortOrder sortOder, Index index, String domainId) {
		// Loads each application the user has a preference row for, as a full view without fork
		// info.
		List<LinkApplication> list = new ArrayList<LinkApplication>();
		
		ApplicationPreferenceAccessor preferenceAccessor = new ApplicationPreferenceAccessor();
		List<ApplicationPreference> applicationPreferenceList = preferenceAccessor.findListByUserId(userId, sortOption.getOption(), sortOder, index);
		for (ApplicationPreference preference : applicationPreferenceList) {
			LinkApplication linkApplication = getApplication(preference.getApp().getId(), domainId);
			if(linkApplication != null)
				list.add(linkApplication);
		}
		
		return list;
	}
	
	public List<LinkPreferable> getPreferWorkAndApplicationList(long userId,
			final SortOption sortOption, SortOrder sortOrder, Index index, String domainId) {
		// Loads all preferred applications and works (default Index), sorts them together in
		// memory and pages afterwards. DATE sorts newest first with null dates last; any other
		// option sorts by popularity, highest first.
		List<LinkPreferable> preferList = new ArrayList<LinkPreferable>();
		List<LinkApplication> appList = getPreferApplicationList(userId, sortOption, sortOrder, new Index(), domainId);
		List<LinkWork> workList = workLogic.getPreferWorkList(userId, sortOption, sortOrder, new Index(), domainId);
		preferList.addAll(appList);
		preferList.addAll(workList);
		Collections.sort( preferList, new Comparator<LinkPreferable>(){
			public int compare( LinkPreferable o1, LinkPreferable o2 )
				{
					if(SortOption.DATE == sortOption) {
						if(o1.getUpdateDate() == null) {
							return 1;
						} else if(o2.getUpdateDate() == null){
							return -1;
						} else 
							return o2.getUpdateDate().compareTo(o1.getUpdateDate());
					} else {
						return Integer.valueOf(o2.getPopularity()).compareTo(Integer.valueOf(o1.getPopularity()));
					}
				}});		
		
		// Both bounds are clamped to the list size. Example: 5 items with start 10 and end 20 give
		// end 5 and start 5, an empty page; 25 items give items 10 to 19. subList returns a view
		// backed by the sorted list.
		int end = preferList.size() < index.getEndIndex() ? preferList.size() : index.getEndIndex();
		// a page beyond the end of the list yields an empty list
		int start = index.getStartIndex() < end ? index.getStartIndex() : end;
		
		return preferList.subList(start, end);
	}

	public List<LinkApplication> getFollowingApplicationList(long loginUserId,
			Index index) {
		// Defaults to newest first.
		return getFollowingApplicationList(loginUserId, SortOption.DATE,
				SortOrder.DESCENDING, index);
	}

	public List<LinkApplication> getFollowingApplicationList(long loginUserId,
			SortOption sortOption, SortOrder sortOrder, Index index) {
		// All followed users are read (default Index); the paging index applies only to their
		// applications.
		List<Long> followingUserIds = userFollowLogic.getFollowingUserIdList(
				loginUserId, new Index());
		List<LinkApplication> apps = getUserFollowingApplicationList(
				followingUserIds, sortOption.getOption(), sortOrder, index);
		return apps;

	}
	
	private List<LinkApplication> getUserFollowingApplicationList(List<Long> creatorIds, 
			String sortingField, SortOrder sortOrder, Index index) {
		
		List<LinkApplication> linkApps = new ArrayList<LinkApplication>();
		
		// With no followed users, no query runs and the list is empty.
		if (creatorIds.size() > 0) {
			ApplicationAccessor accessor = new ApplicationAccessor();
			
			// Only public applications of followed users are listed, each with the latest news
			// feed entry for that application.
			List<Application> apps = accessor.getApplications(creatorIds, SecurityLevel.PUBLIC, sortingField, sortOrder, index);
			
			for(Application app : apps) {
				LinkApplication linkApp = getLinkApplicationByApplication(app);
				LinkNewsFeed newsFeed = newsFeedLogic.getLatestLinkNewsFeedForApp(app.getId());
				List<LinkNewsFeed> newsFeeds = new ArrayList<LinkNewsFeed>();
				newsFeeds.add(newsFeed);
				linkApp.setActionsPerformed(newsFeeds);
				linkApps.add(linkApp);
			}
			
		}
		
		return linkApps;
		
	}
	
	/**
	 * Factory method for the work file accessor, protected so a subclass can return another
	 * instance.
	 */
	protected ApplicationWorkFileAccessor getApplicationWorkFileAccessor() {
		return new ApplicationWorkFileAccessor();
	}
	
	/**
	 * Factory method used by mergeUserApplicationPreference, protected so a subclass can return
	 * another accessor.
	 */
	protected ApplicationAccessor getApplicationAccesor() {
		return new ApplicationAccessor();
	}
	
}
