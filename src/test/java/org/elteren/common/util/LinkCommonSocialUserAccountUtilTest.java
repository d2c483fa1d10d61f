/*
 * Encrypts user-result JSON with the HTTP credential password and passes it to the builder. A
 * result with an id signs that user in, and one with an error code signs nobody in. One encrypted
 * under another key throws LinkException. Each test starts a fresh request first, so no sign-in
 * carries over.
 */
package org.elteren.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.elteren.app.WebTestSupport;
import org.elteren.app.util.CommonUtilAccessor;
import org.elteren.app.util.SystemProperties;
import org.elteren.common.exception.LinkException;
import org.junit.Before;
import org.junit.Test;

/**
 * The user result that the UserLinkData site sends back to loginclose.
 */
public class LinkCommonSocialUserAccountUtilTest {

	@Before
	public void newSession() {
		WebTestSupport.startRequest(null);
	}

	private static String userResult(String json) {
		return LinkCommonCryptoUtils.encrypt(json, SystemProperties.getInstance().getHttpCredentialPassword());
	}

	@Test
	public void aUserResultSignsTheUserIn() throws LinkException {
		LinkCommonSocialUserAccountUtil util = LinkCommonSocialUserAccountUtil.LinkCommonSocialUserAccountUtilBuilder
				.createInstanse(userResult("{\"id\":5,\"account\":\"hanako\",\"instanceId\":\"i-1\",\"language\":\"en\","
						+ "\"names\":{\"en\":\"Hanako\"}}"));
		// An empty error code, not null, marks success.
		assertEquals("", util.getErrorCode());
		assertTrue(CommonUtilAccessor.getLoginLogic().isUserLogin());
		assertEquals(5L, CommonUtilAccessor.getLoginLogic().getLoginUser().getId());
		assertEquals("Hanako", CommonUtilAccessor.getLoginLogic().getLoginUserName("en"));
		// With no ja name given, the name falls back to the account.
		assertEquals("hanako", CommonUtilAccessor.getLoginLogic().getLoginUserName("ja"));
	}

	@Test
	public void anErrorResultSignsNobodyIn() throws LinkException {
		LinkCommonSocialUserAccountUtil util = LinkCommonSocialUserAccountUtil.LinkCommonSocialUserAccountUtilBuilder
				.createInstanse(userResult("{\"errorCode\":\"E01\",\"errorMessage\":\"cancelled\"}"));
		assertEquals("E01", util.getErrorCode());
		assertFalse(CommonUtilAccessor.getLoginLogic().isUserLogin());
	}

	@Test(expected = LinkException.class)
	public void aForgedResultIsRefused() throws LinkException {
		LinkCommonSocialUserAccountUtil.LinkCommonSocialUserAccountUtilBuilder
				.createInstanse(LinkCommonCryptoUtils.encrypt("{\"id\":1,\"account\":\"x\"}", "another key"));
	}
}
