/*
 * Runs the application actions end to end through the mock request and action proxies of
 * ActionTestSupport, on a work published fresh before each test. The save helper fills the whole
 * edit form, runs /app/update and reads the new formal id from the redirect, and most tests start
 * from it. The detail helper reruns /app/detail and returns the action's application only when the
 * detail page was forwarded to, so null marks a refusal. Between calls the tests switch users with
 * signIn. Some tests also read or change the database through the accessors to check counts,
 * versions and deletions.
 */
package org.elteren.app.action.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.elteren.app.action.ActionTestSupport;
import org.elteren.app.entity.param.AppId;
import org.elteren.app.entity.result.LinkApplication;
import org.elteren.app.util.SystemProperties;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.ApplicationNameAccessor;
import org.elteren.service.accessor.db.ApplicationPatchAccessor;
import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.db.ApplicationPatch;
import org.elteren.service.accessor.file.AppFileAccessor;
import org.elteren.service.entity.type.AppFileType;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The application jobs through struts.xml, the interceptors and Spring, on a published work.
 */
public class ApplicationActionTest extends ActionTestSupport {

	/**
	 * A single subject with one literal name, handed to publishWork as the work's content.
	 */
	private static final String SHOPS = "{\"http://example.org/shop/1\": {\"http://example.org/name\": "
			+ "[{\"type\": \"literal\", \"value\": \"Cafe Mori\"}]}}";

	/**
	 * The numeric id returned by publishWork; form parameters send it with a "w" prefix.
	 */
	private long workId;

	@Before
	public void publish() throws Exception {
		// Runs before every test, so each test saves onto its own newly published work.
		workId = publishWork("Shops", "shops", SHOPS);
	}

	/**
	 * Saves a new application on the work as the form posts it, and returns its formal id.
	 */
	private String create(String name, String level, String... more) throws Exception {
		// The default app id marks a new application, and an empty LinkApplication means no image
		// is uploaded with it.
		return save(AppId.DEFAULT_APP_ID, new LinkApplication(), name, level, more);
	}

	/**
	 * Saves the application's whole form; the preset application carries what the multipart upload
	 * hands to the action (the image).
	 */
	private String save(String appId, LinkApplication preset, String name, String level, String... more) throws Exception {
		// Flat name/value pairs. The first work file entry ties the application to this test's
		// work, and every appModificationInfo flag is true together with finishEditing, so each
		// part of the form is sent as changed.
		List<String> params = new ArrayList<String>(Arrays.asList("linkApplication.appId", appId,
				"linkApplication.apiVersion", "2.0", "linkApplication.name", name, "linkApplication.securityLevel", level,
				"linkApplication.license.id", "2", "linkApplication.tag", "shops,cafe",
				"linkApplication.applicationWorkFileList[0].appId", AppId.DEFAULT_APP_ID,
				"linkApplication.applicationWorkFileList[0].workId", "w" + workId,
				"linkApplication.applicationWorkFileList[0].fileName", "shops",
				"linkApplication.applicationWorkFileList[0].selectFlag", "true", "linkApplication.codeJs", "var v = 1;",
				"linkApplication.codeCss", "body {}", "linkApplication.codeHtml", "<ul id=\"list\"></ul>",
				"linkApplication.readMe", "read me", "appModificationInfo.appSettingsModified", "true",
				"appModificationInfo.appJSCodeModified", "true", "appModificationInfo.appCssCodeModified", "true",
				"appModificationInfo.appHtmlCodeModified", "true", "appModificationInfo.appReadMeContentModified", "true",
				"appModificationInfo.appWorkFilesModified", "true", "finishEditing", "true"));
		// Extra pairs are appended after the defaults; MockHttpServletRequest.addParameter adds a
		// repeated name as a further value rather than replacing the first.
		params.addAll(Arrays.asList(more));
		// The request is shared with earlier runOnce calls, so their parameters are cleared first.
		request.removeAllParameters();
		// Steps by two, reading a name at i and its value at i + 1; an odd count of strings would
		// run past the end of the list.
		for (int i = 0; i < params.size(); i += 2) {
			request.addParameter(params.get(i), params.get(i + 1));
		}
		// A fresh response, so the redirect read below cannot be left over from an earlier call.
		response = new MockHttpServletResponse();
		// Builds the proxy directly instead of using runOnce, so the preset application can be
		// placed on the action before it executes.
		proxy = getActionProxy("/app/update");
		((ApplicationAction) proxy.getAction()).setLinkApplication(preset);
		proxy.execute();
		String location = response.getRedirectedUrl();
		// A successful save redirects to /app/ followed by "a" and digits, so /app/a12 yields a12;
		// any other location fails here and shows the location as the message.
		assertTrue(location, location.matches("/app/a\\d+"));
		return location.substring("/app/".length());
	}

	/**
	 * Puts the appId pair first and any extra name/value pairs after it.
	 */
	private LinkApplication detail(String appId, String... params) throws Exception {
		List<String> all = new ArrayList<String>();
		all.add("appId");
		all.add(appId);
		for (String p : params) {
			all.add(p);
		}
		MockHttpServletResponse response = runOnce("/app/detail", all.toArray(new String[0]));
		// Only a forward ending in detail.jsp counts as shown. Any other outcome returns null,
		// which the tests use to assert that access was refused.
		return response.getForwardedUrl().endsWith("detail.jsp") ? ((ApplicationAction) action()).getLinkApplication()
				: null;
	}

	@Test
	public void topApplistAndPickAWork() throws Exception {
		// These two pages are reached with no one signed in.
		assertEquals("/WEB-INF/jsp/application/top.jsp", runOnce("/app/execute").getForwardedUrl());
		assertEquals("/WEB-INF/jsp/application/applist.jsp", runOnce("/app/applist").getForwardedUrl());
		signIn("maker");
		// the settings' create list names work 1; without a work id the form lists them
		assertEquals("/WEB-INF/jsp/application/worklist.jsp", runOnce("/app/form").getForwardedUrl());
	}

	@Test
	public void formOnAWorkOffersTheSampleCodeOnItsFile() throws Exception {
		signIn("maker");
		// The work id with its "w" prefix and the file name pick the file that the sample code is
		// written for.
		runOnce("/app/form", "workId", "w" + workId, "filename", "shops");
		LinkApplication app = ((ApplicationAction) action()).getLinkApplication();
		// No appId is sent, so the application on the form still carries the default id.
		assertTrue(app.getAppId().isDefault());
		// The sample JS reads the subjects of exactly this work and file.
		assertTrue(app.getCodeJs().contains("LinkData.getSubjects(\"w" + workId + "\", \"shops\""));
		assertEquals("jQuery", app.getJsAttachmentFileList().get(0).getName());
	}

	@Test
	public void saveCreatesTheApplicationWithItsFilesAndTags() throws Exception {
		signIn("maker");
		String appId = create("Cafe map", "public");
		// AppId.create parses the formal id back into the numeric key that the accessors use.
		long id = AppId.create(appId).getId();
		// The name row is read from the database directly, apart from the action.
		assertEquals("Cafe map", new ApplicationNameAccessor().findByApplicationId(id).get(0).getName());
		LinkApplication app = detail(appId);
		assertEquals("Cafe map", app.getName());
		// The tag parameter "shops,cafe" gives two tags.
		assertEquals(2, app.getTagList().size());
		assertEquals("shops", app.getApplicationWorkFileList().get(0).getFileName());
		// /app/js and /app/css return the saved code exactly as it was posted.
		assertEquals("var v = 1;", runOnce("/app/js", "appId", appId).getContentAsString());
		assertEquals("body {}", runOnce("/app/css", "appId", appId).getContentAsString());
		assertEquals("text/css", runOnce("/download/getCssContent", "appId", appId).getContentType());
	}

	@Test
	public void formSettingsImagePrimaryTagsCostsWebsitesAndCollaboratorsAreSavedAndCleared() throws Exception {
		// The partner signs in first so that the account exists and its id is known; the designer
		// is then the current user for the saves.
		long partner = signIn("partner").getId();
		signIn("designer");
		// On the first save the collaborator is given by account name.
		String appId = create("Designed", "public", "linkApplication.primaryTagIds", "1", "linkApplication.initialCost", "100",
				"linkApplication.annualCost", "20", "linkApplication.collaborators[0].account", "partner");
		// The size of the placeholder image is the baseline: an application without its own image
		// downloads this file, as the end of the test checks.
		File noImage = new File("src/main/webapp/img/no-app-image.png");
		LinkApplication upload = new LinkApplication();
		// The image is copied into a temporary file, in the form a multipart upload would leave it
		// for the action.
		upload.setImage(File.createTempFile("logo", ".png"));
		FileUtils.copyFile(new File("src/main/webapp/img/applinkdata_image.png"), upload.getImage());
		upload.setImageFileName("logo.png");
		// saved again with the collaborator kept: still one
		save(appId, upload, "Designed", "public", "linkApplication.primaryTagIds", "1", "linkApplication.initialCost", "100",
				"linkApplication.collaborators[0].userId", String.valueOf(partner),
				"linkApplication.websiteList[0].appId", appId, "linkApplication.websiteList[0].website", "https://example.org/");
		LinkApplication app = detail(appId);
		// The tag text stays "shops,cafe", and primary tag 1 is kept from the parameter.
		assertTrue(app.getTagList().toString(), app.getTag().equals("shops,cafe") && app.getPrimaryTagIds()[0] == 1);
		assertEquals(100, app.getInitialCost());
		assertEquals("https://example.org/", app.getWebsiteList().get(0).getWebsite());
		// The collaborator is named first by account and then by user id, and is still counted
		// once.
		assertEquals(1, app.getCollaborators().size());
		// A length different from the placeholder's shows that the uploaded image is now served.
		assertTrue(noImage.length() != runOnce("/download/applicationImage", "appId", appId).getContentAsByteArray().length);

		// The second save sends removeImage, a "D" deleteFlag on the collaborator and a blank
		// website under its existing id, and leaves out primaryTagIds; each of these is expected
		// to clear its part.
		save(appId, new LinkApplication(), "Designed", "public", "linkApplication.removeImage", "true",
				"linkApplication.collaborators[0].userId", String.valueOf(partner), "linkApplication.collaborators[0].deleteFlag", "D",
				"linkApplication.websiteList[0].id", String.valueOf(app.getWebsiteList().get(0).getId()),
				"linkApplication.websiteList[0].appId", appId, "linkApplication.websiteList[0].website", "");
		app = detail(appId);
		// A sum of 0 proves that all three lists are empty.
		assertEquals(0, app.getPrimaryTagIds().length + app.getWebsiteList().size() + app.getCollaborators().size());
		// With the image removed, the download falls back to the placeholder size again.
		assertEquals(noImage.length(), runOnce("/download/applicationImage", "appId", appId).getContentAsByteArray().length);
	}

	@Test
	public void runCountsAndEditKeepsAVersionOfEachChange() throws Exception {
		signIn("maker");
		String appId = create("Counter", "public");
		assertEquals("/WEB-INF/jsp/application/run.jsp", runOnce("/app/run", "appId", appId).getForwardedUrl());
		// One count request raises the stored run count from 0 to 1.
		runOnce("/app/count", "appId", appId);
		assertEquals(1, new ApplicationAccessor().findById(AppId.create(appId).getId()).getRunCount());

		// The form loads the saved code; trim lets surrounding whitespace in the loaded text pass
		// the comparison.
		runOnce("/app/form", "appId", appId);
		assertEquals("var v = 1;", ((ApplicationAction) action()).getLinkApplication().getCodeJs().trim());
		// Only the JS code and its modified flag are sent, giving a second JS version.
		runOnce("/app/update", "linkApplication.appId", appId, "linkApplication.codeJs", "var v = 2;",
				"appModificationInfo.appJSCodeModified", "true");
		assertEquals("var v = 2;", runOnce("/app/js", "appId", appId).getContentAsString());
		// newest first, on a 24-hour clock
		ApplicationPatchAccessor patches = new ApplicationPatchAccessor();
		// The latest JS patch gets a fixed time, so the exact date text in the history list can be
		// checked.
		ApplicationPatch latest = patches.findLatestApplicationPatchByType(AppId.create(appId).getId(), "JS");
		latest.setCreateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-01-02 15:04"));
		patches.merge(latest);
		String list = runOnce("/history/historyList", "appId", appId, "type", "js").getContentAsString();
		// A time parsed to the minute comes back with ":00" seconds, and HH shows the afternoon
		// hour as 15 rather than 3.
		assertTrue(list, list.contains("\"version\":2,\"type\":\"JS\",\"date\":\"2026-01-02 15:04:00\""));
		// Version 2 must be present and must come before version 1 in the answer.
		assertTrue(list, list.indexOf("\"version\":2") >= 0 && list.indexOf("\"version\":2") < list.indexOf("\"version\":1"));
		// Version 1 still holds the code from the first save.
		String first = runOnce("/history/historyText", "appId", appId, "type", "js", "version", "1").getContentAsString();
		assertTrue(first, first.contains("\"text\":\"var v = 1;"));
	}

	@Test
	public void privateAndLimitedApplicationsAreRefusedToOthers() throws Exception {
		signIn("owner");
		String hidden = create("Hidden", "private");
		String limited = create("Shared", "limited");
		// the owner is shown the link with the key
		runOnce("/app/detail", "appId", limited);
		// The key is read off the action after the owner's detail call.
		String key = ((ApplicationAction) action()).getKey();
		assertNotNull(key);

		signIn("stranger");
		// A stranger's download of a private application gets an empty body.
		assertEquals(0, runOnce("/app/download", "appId", hidden).getContentAsByteArray().length);
		assertEquals(null, detail(hidden));
		assertEquals(null, detail(limited));
		// The same stranger is shown the limited application once the key is passed.
		assertEquals("Shared", detail(limited, "key", key).getName());
		signOut();
		// Signing out does not open the private application either.
		assertEquals(null, detail(hidden));
	}

	@Test
	public void forkStartsFromTheParentAndCountsOnIt() throws Exception {
		signIn("parent");
		String parent = create("Parent", "public");
		signIn("child");
		// A forkId on the form opens a new application filled in from the parent.
		runOnce("/app/form", "forkId", parent);
		LinkApplication fork = ((ApplicationAction) action()).getLinkApplication();
		assertEquals(parent, fork.getForkId().getFormalId());
		assertEquals("var v = 1;", fork.getCodeJs().trim());

		// Sending the fork id on save is what ties the child to the parent.
		String child = create("Child", "public", "linkApplication.forkId", parent);
		assertEquals(parent, detail(child).getForkId().getFormalId());
		assertEquals(1, detail(parent).getForkedApplicationList().size());
		// The parent's stored fork counter is read directly and must agree with its forked list.
		assertEquals(1, new ApplicationAccessor().findById(AppId.create(parent).getId()).getForkedCount());
	}

	@Test
	public void likeUnlikeAndTheLikers() throws Exception {
		signIn("author");
		String appId = create("Liked", "public");
		signIn("fan");
		// The fan's like raises the like count to 1.
		runOnce("/app/prefer", "appId", appId, "method", "increase", "type", "like");
		assertEquals(1, detail(appId).getLikeCount());
		assertTrue(runOnce("/app/preferUserList", "appId", appId).getContentAsString().contains("\"fan\""));
		// changing to unlike moves the vote
		runOnce("/app/prefer", "appId", appId, "method", "increase", "type", "unlike");
		LinkApplication app = detail(appId);
		assertEquals(0, app.getLikeCount());
		assertEquals(1, app.getUnlikeCount());
	}

	@Test
	public void attachmentsAssetsAndAssociatedApplications() throws Exception {
		signIn("builder");
		String appId = create("Attached", "public");
		// System CSS 2 and system JS 1 are attached; the show calls return their content, matched
		// here on a known string.
		runOnce("/app/appendCss", "appId", appId, "referId", "2", "source", "system", "type", "css");
		assertTrue(runOnce("/app/showCss", "appId", appId, "referId", "2", "source", "system", "type", "css")
				.getContentAsString().contains("normalize.css"));
		runOnce("/app/appendJs", "appId", appId, "referId", "1", "source", "system", "type", "js");
		assertTrue(runOnce("/app/showJs", "appId", appId, "referId", "1", "source", "system", "type", "js")
				.getContentAsString().contains("jquery.com"));
		assertEquals(1, detail(appId).getJsAttachmentFileList().size());
		runOnce("/app/deleteJs", "appId", appId, "referId", "1", "source", "system", "type", "js");
		runOnce("/app/deleteCss", "appId", appId, "referId", "2", "source", "system", "type", "css");
		// Each detail call is a separate request; both attachment lists must be empty after the
		// deletes.
		assertEquals(0, detail(appId).getJsAttachmentFileList().size() + detail(appId).getCssAttachmentFileList().size());

		// attachments of a type the sync does not know are saved without a version
		String other = create("Same work", "public", "linkApplication.jsAttachmentFileList[0].source", "newfile",
				"linkApplication.jsAttachmentFileList[0].type", "script", "linkApplication.jsAttachmentFileList[0].name", "extra.js",
				"linkApplication.jsAttachmentFileList[0].content", "var e;",
				"linkApplication.jsAttachmentFileList[1].source", "user", "linkApplication.jsAttachmentFileList[1].type", "script",
				"linkApplication.jsAttachmentFileList[1].referId", "1");
		// The second application uses the same work file, so it is listed as associated with the
		// first.
		assertTrue(runOnce("/app/associateApps", "appId", appId).getContentAsString().contains("\"" + other + "\""));
	}

	@Test
	public void downloadResultAndDelete() throws Exception {
		signIn("packer");
		String appId = create("Packed", "public");
		MockHttpServletResponse zip = runOnce("/app/download", "appId", appId);
		assertEquals("application/zip", zip.getContentType());
		List<String> names = new ArrayList<String>();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getContentAsByteArray()));
		// Reads entries until getNextEntry returns null, collecting each name.
		for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
			names.add(entry.getName());
		}
		assertTrue(names.toString(), names.contains("user.html") && names.contains("user.js"));

		// The result HTML is stored and read back unchanged as the application's snapshot.
		runOnce("/app/addResult", "appId", appId, "newResult", "<p>done</p>");
		assertEquals("<p>done</p>", runOnce("/download/getSnapshot", "appId", appId).getContentAsString());

		// The numeric id is taken before the delete, so the rows can still be looked up
		// afterwards.
		long id = AppId.create(appId).getId();
		signIn("stranger");
		// A non-owner's delete answers with an error, and the row stays.
		assertTrue(runOnce("/app/delete", "appId", appId).getContentAsString().contains("\"error\""));
		assertNotNull(new ApplicationAccessor().findById(id));
		signIn("packer");
		runOnce("/app/delete", "appId", appId);
		assertEquals(null, new ApplicationAccessor().findById(id));
		// Deleting the application also removes its name rows.
		List<ApplicationName> names2 = new ApplicationNameAccessor().findByApplicationId(id);
		assertEquals(0, names2.size());
	}

	@Test
	public void rankingFiltersByTagAndSorts() throws Exception {
		signIn("ranker");
		String appId = create("Ranked", "public");
		// Filters on the tag "cafe" and sorts by run.
		runOnce("/app/rank", "tag", "cafe", "sort", "run");
		ApplicationAction action = action();
		assertEquals("run", action.getSort());
		boolean found = false;
		for (LinkApplication app : action.getApplicationList()) {
			// found stays true once any listed application has the new id.
			found |= app.getAppId().getFormalId().equals(appId);
		}
		assertTrue(found);
		// An unknown tag still forwards to the rank page, with an empty list.
		assertTrue(runOnce("/app/rank", "tag", "no-such-tag").getForwardedUrl().endsWith("rank.jsp"));
		assertEquals(0, ((ApplicationAction) action()).getApplicationList().size());
	}

	@Test
	public void assetUploadImagesAndDeleteAsset() throws Exception {
		signIn("painter");
		String appId = create("Painted", "public");
		File image = new File("src/main/webapp/img/applinkdata_image.png");
		String fileName = upload(appId, image);
		assertTrue(fileName, fileName.endsWith(".png"));

		// The full asset is served with the same byte count as the original file.
		assertEquals(image.length(), runOnce("/download/assetImage", "fileName", fileName).getContentAsByteArray().length);
		assertEquals("image/png", runOnce("/download/assetThumbImage", "fileName", fileName).getContentType());
		// the app has no image of its own: the web application's no-image picture
		assertEquals(new File("src/main/webapp/img/no-app-image.png").length(),
				runOnce("/download/applicationImage", "appId", appId).getContentAsByteArray().length);
		signIn("stranger");
		// A stranger's delete, whether on the application or on the default id, leaves the asset
		// in place, as the next download shows.
		runOnce("/app/deleteAsset", "appId", appId, "assetFileName", fileName);
		runOnce("/app/deleteAsset", "appId", AppId.DEFAULT_APP_ID, "assetFileName", fileName);
		assertEquals(image.length(), runOnce("/download/assetImage", "fileName", fileName).getContentAsByteArray().length);
		signIn("painter");
		assertTrue(runOnce("/app/deleteAsset", "appId", appId, "assetFileName", fileName).getContentAsString().contains("success"));
		// After the owner deletes it, the asset download forwards to the failure page.
		assertEquals("/WEB-INF/jsp/common/failed.jsp", runOnce("/download/assetImage", "fileName", fileName).getForwardedUrl());

		// a new application's upload that is no image has no thumbnail row; the save still moves it
		String notes = upload(AppId.DEFAULT_APP_ID, new File("README.md"));
		// The asset entry names the upload under the default id; saving the application is
		// expected to move it to the new id.
		String noted = create("Noted", "public", "linkApplication.assetList[0].appId", AppId.DEFAULT_APP_ID,
				"linkApplication.assetList[0].fileName", notes);
		// Opening the asset under the new application's id checks that the file was moved there.
		AppFileAccessor.getAppFile(AppId.create(noted).getId(), notes, AppFileType.ASSET).open().close();

		// a new application's uploads, cleared before it is saved
		String uploaded = upload(AppId.DEFAULT_APP_ID, image);
		// clearUpload drops the named uploads of an application that was never saved, so the
		// download fails afterwards.
		runOnce("/file/clearUpload", "linkApplication.appId", AppId.DEFAULT_APP_ID, "fileNameList", uploaded);
		assertEquals("/WEB-INF/jsp/common/failed.jsp", runOnce("/download/assetImage", "fileName", uploaded).getForwardedUrl());
	}

	/**
	 * Uploads the image as an asset of the application, as the multipart upload hands it to the action.
	 */
	private String upload(String appId, File image) throws Exception {
		// A temporary copy with a .png suffix stands in for the uploaded file.
		File upload = File.createTempFile("upload", ".png");
		FileUtils.copyFile(image, upload);
		request.removeAllParameters();
		request.setParameter("linkApplication.appId", appId);
		response = new MockHttpServletResponse();
		// The proxy is built directly so the upload fields can be set on the file action before it
		// executes.
		proxy = getActionProxy("/file/doUpload");
		((org.elteren.app.action.file.FileAction) proxy.getAction()).setUploadImage(upload);
		((org.elteren.app.action.file.FileAction) proxy.getAction()).setUploadImageFileName("photo.png");
		proxy.execute();
		// The upload answer wraps the stored file name under json.fileName.
		return JSONObject.fromObject(response.getContentAsString()).getJSONObject("json").getString("fileName");
	}

	@Test
	public void userPagesPreviewAndDebug() throws Exception {
		signIn("lister");
		String appId = create("Listed", "public");
		runOnce("/app/userapplication", "userAccount", "lister", "userAppType", "COLLABORATED");
		// The user page loads the named account as linkUser.
		assertEquals("lister", ((ApplicationAction) action()).getLinkUser().getAccount());
		// /app/user redirects to the user's app page under the configured user URL.
		assertEquals(SystemProperties.getInstance().getUserLinkDataUrl() + "user/lister/app",
				runOnce("/app/user", "userAccount", "lister").getHeader("Location"));
		runOnce("/app/debug", "appId", appId);
		// The debug page's HTML data takes the application's name as its title.
		assertEquals("Listed", ((ApplicationAction) action()).getHtmlData().getTitle());
		assertEquals("/WEB-INF/jsp/application/preview.jsp", runOnce("/app/preview").getForwardedUrl());
	}
}
