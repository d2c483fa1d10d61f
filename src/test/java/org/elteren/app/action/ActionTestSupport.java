/*
 * Base class for action tests that drives requests through the real Struts configuration, with the
 * Spring context loaded from the web application. Subclasses fill the inherited request with
 * parameters, run an action path and then inspect the response or the action instance. Helpers put
 * a signed-in user in the request's session and store a public work with a JSON file, so actions
 * find their data in the database and under the data root.
 */
package org.elteren.app.action;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.elteren.app.WebTestSupport;
import org.elteren.common.entity.param.SessionUser;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.accessor.db.WorkAccessor;
import org.elteren.service.accessor.db.WorkDomainAccessor;
import org.elteren.service.accessor.db.WorkFileAccessor;
import org.elteren.service.accessor.db.WorkNameAccessor;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.db.WorkDomain;
import org.elteren.service.entity.db.WorkFile;
import org.elteren.service.entity.db.WorkName;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.WorkDomainStatus;
import org.junit.runner.RunWith;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.opensymphony.xwork2.ActionProxy;

/**
 * Runs actions as the program does: through struts.xml, its interceptors, Spring and the results,
 * on the tests' own database and data root.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/applicationContext.xml")
public abstract class ActionTestSupport extends StrutsSpringJUnit4TestCase<Object> {

	static {
		// Loading WebTestSupport here sets ServletUtil's servlet context and a Struts action
		// context before any test in a subclass runs.
		WebTestSupport.startRequest(null);
	}

	protected ActionProxy proxy;

	/**
	 * Runs the action of the path with the request's parameters, into a new response.
	 */
	protected MockHttpServletResponse run(String path) throws Exception {
		// A fresh response per call keeps the output of an earlier run out of the content the
		// caller reads.
		response = new MockHttpServletResponse();
		// The proxy is built from the request as it stands now, and it is kept so action() can
		// return the action instance that ran.
		proxy = getActionProxy(path);
		proxy.execute();
		return response;
	}

	/**
	 * Runs the action and clears the parameters for the next one.
	 */
	protected MockHttpServletResponse runOnce(String path, String... nameValues) throws Exception {
		// Clearing first means each call sees only its own parameters, while the session, and so
		// the signed-in user, carries over.
		request.removeAllParameters();
		// Arguments are name, value pairs; an odd count makes the last name read past the array
		// and throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < nameValues.length; i += 2) {
			request.addParameter(nameValues[i], nameValues[i + 1]);
		}
		return run(path);
	}

	@SuppressWarnings("unchecked")
	protected <T> T action() {
		// The cast is unchecked: the caller's target type picks T, and a mismatch shows up as
		// ClassCastException where the result is assigned.
		return (T) proxy.getAction();
	}

	/**
	 * Signs the user of the account in, creating the user as the UserLinkData site does.
	 */
	protected User signIn(String account) {
		UserAccessor accessor = new UserAccessor();
		// An existing account is reused, so signing in twice with the same account gives the same
		// user and id.
		User user = accessor.findByUserAccount(account);
		if (user == null) {
			user = new User();
			user.setAccount(account);
			user.setName(account);
			user.setDeleteFlag("");
			user = accessor.merge(user);
		}
		// Setting login_user replaces any user signed in before in the same session; the other
		// SessionUser values are the same for every test user.
		request.getSession().setAttribute("login_user",
				new SessionUser(user.getId(), account, "userlinkdata", "i-1", Language.EN, "", null));
		return user;
	}

	protected void signOut() {
		request.getSession().removeAttribute("login_user");
	}

	/**
	 * A public work in the application's domain with one JSON file, as the LinkData site
	 * publishes it.
	 */
	protected long publishWork(String name, String fileName, String json) throws IOException {
		Work work = new Work();
		work.setSecurityLevel(SecurityLevel.PUBLIC.getValue());
		work.setCreateDate(new Date());
		work.setDeleteFlag("");
		work = new WorkAccessor().merge(work);
		WorkName workName = new WorkName();
		workName.setWorkId(work.getId());
		workName.setLangCode("en");
		workName.setName(name);
		new WorkNameAccessor().merge(workName);
		WorkDomain domain = new WorkDomain();
		domain.setWorkId(work.getId());
		domain.setDomainId("elteren.org");
		domain.setStatus(WorkDomainStatus.ACCEPT);
		domain.setSecurityLevel(SecurityLevel.PUBLIC.getValue());
		new WorkDomainAccessor().merge(domain);
		WorkFile file = new WorkFile();
		file.setWorkId(work.getId());
		// The file record's resource carries a .txt suffix, while the content itself is written
		// where FileAccessor places the JSON form of fileName.
		file.setResource(fileName + ".txt");
		file.setFileType(FileType.USER.toString());
		file.setDeleteFlag("");
		new WorkFileAccessor().merge(file);
		File target = FileAccessor.getWorkFile(work.getId(), fileName, FileType.JSON).getFile();
		FileUtils.writeStringToFile(target, json, StandardCharsets.UTF_8);
		// Tests turn this id into its formal form by prefixing w.
		return work.getId();
	}
}
