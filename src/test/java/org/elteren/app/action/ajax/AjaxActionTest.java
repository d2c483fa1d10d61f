/*
 * Checks the JSON answers of the pages' Ajax actions: account availability, work lookup and file
 * listing, collaborator search by account and by name, and the mail sent to community members when
 * an application is posted to their community. Each test creates its users with signIn, which
 * leaves the last of them signed in for the calls that follow.
 */
package org.elteren.app.action.ajax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.elteren.app.action.ActionTestSupport;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.CommunityAccessor;
import org.elteren.service.accessor.db.CommunityUserAccessor;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.accessor.db.UserNameAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.Community;
import org.elteren.service.entity.db.CommunityUser;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserName;
import org.elteren.service.entity.type.SecurityLevel;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The Ajax calls of the pages.
 */
public class AjaxActionTest extends ActionTestSupport {

	@Test
	public void accountCheckWorkAndItsFiles() throws Exception {
		signIn("takenaccount");
		signIn("checker");
		// Both accounts exist after the two sign-ins, yet the signed-in user's own account,
		// checker, is expected to be reported as available.
		assertTrue(runOnce("/ajax/checkUserAccount", "userAccount", "takenaccount").getContentAsString()
				.contains("\"available\":false"));
		assertTrue(runOnce("/ajax/checkUserAccount", "userAccount", "checker").getContentAsString()
				.contains("\"available\":true"));

		long workId = publishWork("Bus stops", "stops", "{}");
		// A formal id as the term finds exactly that work, labelled with the formal id, a vertical
		// bar and the English name.
		assertEquals("[{\"id\":\"w" + workId + "\",\"label\":\"w" + workId + " | Bus stops\",\"value\":\"w" + workId
				+ " | Bus stops\"}]", runOnce("/ajax/work", "term", "w" + workId).getContentAsString());
		// A lower-case fragment of the name also finds the work, so the name match is expected to
		// ignore case.
		assertTrue(runOnce("/ajax/work", "term", "bus st").getContentAsString().contains("\"w" + workId + "\""));
		// The file is listed under the name given to publishWork, without the .txt suffix of the
		// stored resource.
		assertEquals("{\"status\":\"success\",\"json\":[{\"workId\":\"w" + workId + "\",\"fileName\":\"stops\"}]}",
				runOnce("/ajax/workFileList", "workId", "w" + workId).getContentAsString());
	}

	@Test
	public void collaboratorsAreFoundByAccountAndByName() throws Exception {
		User found = signIn("yamada.taro");
		UserName name = new UserName();
		name.setUserId(found.getId());
		name.setLangCode("ja");
		name.setName("Yamada Taro");
		new UserNameAccessor().merge(name);
		// The search runs as another user, so the user it finds is not the one making the call.
		signIn("searcher");
		assertEquals("{\"status\":\"success\",\"json\":[{\"name\":\"Yamada Taro\",\"account\":\"yamada.taro\"}]}",
				runOnce("/ajax/getCollaboratorListByAccount", "term", "da.ta").getContentAsString());
		assertEquals("[{\"id\":" + found.getId() + ",\"label\":\"Yamada Taro\"}]",
				runOnce("/ajax/getUsersByName", "term", "mada T").getContentAsString());
	}

	@Test
	public void postingToACommunityTellsItsMembers() throws Exception {
		// The program's mail is expected to reach this local SMTP server on port 3026. The server
		// is stopped in finally, so the port is free for the next test that opens it.
		GreenMail mail = new GreenMail(new ServerSetup(3026, "localhost", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		try {
			User member = signIn("member");
			// The user is reloaded before the mail address is set, so the merge starts from the
			// stored row.
			member = new UserAccessor().findByUserId(member.getId());
			member.setMail("member@example.org");
			new UserAccessor().merge(member);
			Community community = new Community();
			community.setName("Cyclists");
			community.setFacebook(777);
			community = new CommunityAccessor().merge(community);
			CommunityUser communityUser = new CommunityUser();
			communityUser.setCommunityId(community.getId());
			communityUser.setUserId(member.getId());
			new CommunityUserAccessor().merge(communityUser);

			User poster = signIn("poster");
			Application app = new Application();
			app.setCreatorId(poster.getId());
			app.setSecurityLevel(SecurityLevel.PUBLIC.getValue());
			app.setUpdateDate(new Date());
			app = new ApplicationAccessor().merge(app);
			// The community category is 0, and the poster, who signed in last, owns the
			// application.
			runOnce("/ajax/postAppCommunity", "appId", "a" + app.getId(), "communityId", String.valueOf(community.getId()),
					"communityCategoryId", "0");
			// The only member gets the one message, and it links to the community's Facebook page
			// id 777.
			assertEquals(1, mail.getReceivedMessages().length);
			assertTrue(GreenMailUtil.getBody(mail.getReceivedMessages()[0]).contains("https://www.facebook.com/777?sk=app_"));
		} finally {
			mail.stop();
		}
	}
}
