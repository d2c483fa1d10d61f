/*
 * Stand-in for the other sites that app.linkdata calls (not part of the application).
 *
 * It works on the application's shared database and data root (service.properties), as those
 * sites do. With no arguments it serves, on http://localhost:8090/, the UserLinkData site under
 * /user/ (UserLinkDataSite, with the LinkData site's mail verify link under /linkdata/), the news
 * feed system under /news/ (NewsFeeds), and the mail and
 * reCAPTCHA services (MailAndCaptcha). The LinkData
 * site's publishing of a work is a command:
 *
 *   publish NAME ACCOUNT JSON_FILE [CITY_ID]
 *
 * writes the work's rows (the work, its names, its file, its user, its domain and, with a city id,
 * its tag) and copies the JSON file to works/ID/json/ under the data root, then prints the work's
 * id. The owner is found by account, or created as the UserLinkData site creates a user.
 *
 *   community NAME FACEBOOK_PAGE_ID CREATOR_ACCOUNT
 *
 * writes a community with its Facebook page, a default category and its creator as a member, as
 * the community site does, and prints the community's id.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.Map;

import org.elteren.common.util.LinkCommonFileUtils;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.db.Community;
import org.elteren.service.entity.db.CommunityCategory;
import org.elteren.service.entity.db.CommunityUser;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.db.WorkDomain;
import org.elteren.service.entity.db.WorkFile;
import org.elteren.service.entity.db.WorkName;
import org.elteren.service.entity.db.WorkTag;
import org.elteren.service.entity.db.WorkUser;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.WorkDomainStatus;
import org.elteren.service.util.Utils;

import com.sun.net.httpserver.HttpServer;

public final class StandInServer {

	/** The domain the application shows works of (AbstractAction's link domain). */
	static final String DOMAIN = "elteren.org";

	private StandInServer() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length >= 4 && "publish".equals(args[0])) {
			long cityId = args.length > 4 ? Long.parseLong(args[4]) : 0L;
			System.out.println(Utils.getWorkId(publish(args[1], args[2], new File(args[3]), cityId)));
			System.exit(0);
		}
		if (args.length == 4 && "community".equals(args[0])) {
			System.out.println(community(args[1], Long.parseLong(args[2]), findOrCreateUser(args[3])));
			System.exit(0);
		}
		if (args.length > 0) {
			System.err.println("usage: [publish NAME ACCOUNT JSON_FILE [CITY_ID] | community NAME FACEBOOK_PAGE_ID CREATOR_ACCOUNT]");
			System.exit(2);
		}
		serve(8090);
	}

	/**
	 * Serves the stand-in sites until the process is stopped.
	 */
	static void serve(int port) throws IOException {
		SystemSettings settings = new SystemSettings();
		UserLinkDataSite userLinkData = new UserLinkDataSite(settings.get("http.credential.username"),
				settings.get("http.credential.password"));
		NewsFeeds news = new NewsFeeds(settings.get("http.credential.username"), settings.get("http.credential.password"));
		MailAndCaptcha mailAndCaptcha = new MailAndCaptcha(settings.getCommon("captcha.key.private"));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			try {
				String path = exchange.getRequestURI().getPath();
				Map<String, String> params = Http.params(exchange);
				if (path.startsWith("/user/")) {
					userLinkData.handle(exchange, path.substring("/user/".length()), params);
				} else if (path.startsWith("/linkdata/account/verifymail/")) {
					UserLinkDataSite.verifyMail(exchange, path.substring("/linkdata/account/verifymail/".length()));
				} else if (path.startsWith("/news/")) {
					news.handle(exchange, path.substring("/news/".length()), params);
				} else if (path.equals("/mail/")) {
					mailAndCaptcha.mails(exchange);
				} else if (path.equals("/challenge")) {
					mailAndCaptcha.challenge(exchange);
				} else if (path.equals("/verify")) {
					mailAndCaptcha.verify(exchange, params);
				} else {
					Http.send(exchange, 404, "text/plain", "Not found");
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				Http.send(exchange, 500, "text/plain", String.valueOf(e));
			}
		});
		server.start();
		System.out.println("Stand-in server at http://localhost:" + port + "/");
	}

	/**
	 * The user with this account, created when there is none.
	 */
	static User findOrCreateUser(String account) {
		UserAccessor accessor = new UserAccessor();
		User user = accessor.findByUserAccount(account);
		if (user == null) {
			user = new User();
			user.setAccount(account);
			user.setName(account);
			user.setUuid(java.util.UUID.randomUUID().toString());
			user.setCreateDate(new Date());
			user.setUpdateDate(new Date());
			user.setDeleteFlag("");
			user = accessor.merge(user);
		}
		return user;
	}

	static long community(String name, long facebookPageId, User creator) {
		Rows rows = new Rows();
		Community community = new Community();
		community.setName(name);
		community.setFacebook(facebookPageId);
		community.setCreatorId(creator.getId());
		community = rows.save(community);
		CommunityCategory category = new CommunityCategory();
		category.setCommunity(community);
		category.setCategoryName("General");
		category.setDefault(true);
		rows.save(category);
		CommunityUser member = new CommunityUser();
		member.setCommunityId(community.getId());
		member.setUserId(creator.getId());
		rows.save(member);
		return community.getId();
	}

	static long publish(String name, String account, File json, long cityId) throws IOException {
		User owner = findOrCreateUser(account);
		Rows rows = new Rows();
		Date now = new Date();
		Work work = new Work();
		work.setSecurityLevel(SecurityLevel.PUBLIC.getValue());
		work.setLicenseId(2);
		work.setCreatorId(owner.getId());
		work.setUpdaterId(owner.getId());
		work.setCreateDate(now);
		work.setUpdateDate(now);
		work.setDeleteFlag("");
		work = rows.save(work);
		long workId = work.getId();
		for (Language language : Language.values()) {
			WorkName workName = new WorkName();
			workName.setWorkId(workId);
			workName.setLangCode(language.getCode());
			workName.setName(name);
			rows.save(workName);
		}
		String resource = LinkCommonFileUtils.removeExtention(json.getName());
		WorkFile workFile = new WorkFile();
		workFile.setWorkId(workId);
		workFile.setResource(resource + ".txt");
		workFile.setFileType(FileType.USER.toString());
		workFile.setVersion(1);
		workFile.setCreatorId(owner.getId());
		workFile.setCreateDate(now);
		workFile.setDeleteFlag("");
		rows.save(workFile);
		WorkUser workUser = new WorkUser();
		workUser.setWorkId(workId);
		workUser.setUser(owner);
		rows.save(workUser);
		WorkDomain domain = new WorkDomain();
		domain.setWorkId(workId);
		domain.setDomainId(DOMAIN);
		domain.setStatus(WorkDomainStatus.ACCEPT);
		domain.setSecurityLevel(SecurityLevel.PUBLIC.getValue());
		rows.save(domain);
		if (cityId > 0) {
			Tag tag = rows.findCityTag(cityId);
			WorkTag workTag = new WorkTag();
			workTag.setWorkId(workId);
			workTag.setTagId(tag.getId());
			rows.save(workTag);
		}
		File target = FileAccessor.getWorkFile(workId, resource, FileType.JSON).getFile();
		target.getParentFile().mkdirs();
		Files.copy(json.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return workId;
	}
}
